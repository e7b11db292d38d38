/*
 * Accepts a candidate only when it is a Constrainable that accepts the device given at
 * construction, and rejects every other candidate.
 */
package unnamed;

import java.util.function.Predicate;

class PickFilter implements Predicate<Candidate> {
	private final AudioDevice device;

	PickFilter(AudioDevice device) {
		this.device = device;
	}
	
	@Override
	public boolean test(Candidate candidate) {
		if (!(candidate instanceof Constrainable)) {
			return false;
		}
		return ((Constrainable) candidate).acceptsDevice(device);
	}

}
