package unnamed;

/** The tolerances that objects are built and detected with: a distance and an angle, kept in the settings of the scene. */
public class Tolerances {

    private static final String DISTANCE = "tolerances.distance";
    private static final String ANGLE = "tolerances.angle";

    private final PropertyMap properties;

    public Tolerances(AppContext context) {
        properties = context.getProperties();
    }

    /** How far points may be apart to be one, in millimetres. */
    public int getDistance() {
        return Integer.parseInt(properties.getString(DISTANCE, "10"));
    }

    public void setDistance(int millimetres) {
        properties.put(DISTANCE, Integer.toString(millimetres));
    }

    /** How far directions may differ to be one, in degrees. */
    public int getAngle() {
        return Integer.parseInt(properties.getString(ANGLE, "1"));
    }

    public void setAngle(int degrees) {
        properties.put(ANGLE, Integer.toString(degrees));
    }
}
