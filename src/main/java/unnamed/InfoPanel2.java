/*
 * Adds nothing to InfoPanel and only passes the context on to its constructor.
 */
package unnamed;

/** The status panel under the name that the side bar gives its second one. */
public class InfoPanel2 extends InfoPanel {

    private static final long serialVersionUID = 1L;

    public InfoPanel2(AppContext context) {
        super(context);
    }
}
