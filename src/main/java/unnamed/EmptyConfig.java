/*
 * Declares no members of its own, so it behaves exactly as ListenerHub.
 */
package unnamed;

public class EmptyConfig extends ListenerHub {

}
