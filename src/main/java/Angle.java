/**
 * An angle in degrees, or, once projected, the length of its arm along an axis. The point at a
 * degrees on an arc of radius r is (mirror(quarterTurn(a)) × r, |perpendicular(quarterTurn(a)) × r|).
 */
final class Angle
{
	private final double value;

	Angle(int degrees) {
		value = degrees;
	}

	private Angle(double valueLocal) {
		value = valueLocal;
	}

	static Angle quarterTurn(Angle angle) {
		return new Angle(angle.value + 90);
	}

	// the unit arm mirrored across the diagonal, along x: cos(90 - a)
	static Angle mirror(Angle angle) {
		return new Angle(Math.cos(Math.toRadians(90 - angle.value)));
	}

	// the unit arm along the axis perpendicular to the mirrored one: cos a
	static Angle perpendicular(Angle angle) {
		return new Angle(Math.cos(Math.toRadians(angle.value)));
	}

	Angle multiply(int factor) {
		return new Angle(value * factor);
	}

	double value() {
		return value;
	}
}
