/*
 * Offers PickRule under the policy package's name and adds no members of its own.
 */
package policy;

import unnamed.PickRule;

public interface PickPolicy extends PickRule {
}
