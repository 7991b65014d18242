/*
 * Keeps one process-wide record of up to three handler roles, filled from handlers by their
 * runtime type and read back through getters. The single instance lives in the nested Holder's
 * static field, which the JVM creates on the first use of Holder.
 */
package unnamed;

public class ComponentHolder {

    public static class Holder {
        public static final ComponentHolder INSTANCE = new ComponentHolder();

        public static ComponentHolder getInstance() {
            return INSTANCE;
        }
    }

    public ComponentHolder() {
    }

    public static ComponentHolder getInstance() {
        return Holder.getInstance();
    }

    public IntentProvider primaryComponent;
    public AjxPageHandler secondaryComponent;
    public RouteComponent tertiaryComponent;

    public IntentProvider getPrimaryComponent() {
        return primaryComponent;
    }

    /**
     * Each handler is tested against all three types, so one object may fill several slots. When
     * two handlers match the same type, the later one wins, and unmatched slots keep their old
     * value, which is null at first.
     */
    public void setComponents(AjxBaseHandler... components) {
        for (AjxBaseHandler component : components) {
            if (component instanceof IntentProvider) {
                primaryComponent = (IntentProvider) component;
            }

            if (component instanceof AjxPageHandler) {
                secondaryComponent = (AjxPageHandler) component;
            }

            if (component instanceof RouteComponent) {
                tertiaryComponent = (RouteComponent) component;
            }
        }
    }

    public AjxPageHandler getSecondaryComponent() {
        return secondaryComponent;
    }


    public RouteComponent getTertiaryComponent() {
        return tertiaryComponent;
    }
}
