/*
 * Dialog state that forwards its lifecycle to its CreateFolderDialog: start applies its state,
 * enter reports the next state and leave the last one, and each then calls an empty hook that a
 * subclass may override.
 */
package unnamed;

class TransitionState extends BaseState {
	final CreateFolderDialog owner;

	TransitionState(final CreateFolderDialog owner, final byte id) {
		super(id);
		this.owner = owner;
	}

	@Override
	protected void start() {
		this.owner.applyState(this.state);
	}

	@Override
	protected void enter() {
		this.owner.onEnter(this, this.nextState);
		this.afterEnter();
	}

	@Override
	protected void afterEnter() {
	}

	@Override
	protected void leave() {
		this.owner.onLeave(this, this.lastState);
		this.afterLeave();
	}

	@Override
	protected void afterLeave() {
	}
}
