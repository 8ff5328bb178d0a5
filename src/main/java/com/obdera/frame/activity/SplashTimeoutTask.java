package com.obdera.frame.activity;

/**
 * Runnable the splash screen posts with a delay; running it calls the activity's
 * startMainActivity.
 */
class SplashTimeoutTask implements Runnable {
    final BaseSplashActivity activity;

    SplashTimeoutTask(BaseSplashActivity activity) {
	this.activity = activity;
    }

    @Override
    public void run() {
	activity.startMainActivity();
    }

}
