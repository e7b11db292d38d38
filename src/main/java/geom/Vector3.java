package geom;

/** A point or direction in space. */
public class Vector3 {

    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 vector) {
        this(vector.x, vector.y, vector.z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double lengthSquared() {
        return x * x + y * y + z * z;
    }

    /** Brings the vector to the length one; a vector of no length stays as it is. */
    public void normalize() {
        double length = Math.sqrt(lengthSquared());
        if (length > 0) {
            x /= length;
            y /= length;
            z /= length;
        }
    }

    /** Turns the vector round: each of its coordinates changes its sign. */
    public void negate() {
        x = -x;
        y = -y;
        z = -z;
    }
}
