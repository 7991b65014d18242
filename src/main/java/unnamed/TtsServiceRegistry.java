/*
 * Registers TtsServiceImpl with ComponentManager under two interfaces, PlayerControl and
 * ServiceMarker, using the same name, the same number 2200 and the same flag for both.
 */
package unnamed;

public class TtsServiceRegistry {

    public static void registerTtsServices() {
        ComponentManager.register(PlayerControl.class, "TtsServiceImpl",
                TtsServiceImpl.class, 2200, true);

        ComponentManager.register(ServiceMarker.class, "TtsServiceImpl",
                TtsServiceImpl.class, 2200, true);

    }

}
