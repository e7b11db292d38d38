/*
 * Messages built with null, which no other class can make.
 */
package unnamed;

/** The messages under the name that the path chooser uses. */
class Localizer extends Messages {

    private Localizer() {
        super(null);
    }
}
