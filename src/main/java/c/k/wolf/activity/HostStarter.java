package c.k.wolf.activity;

final class HostStarter implements Runnable {

	final GameActivity activity;
	HostStarter(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
	}
}
