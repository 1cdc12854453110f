package fr.telladex.hold_and_drag;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;

import fr.telladex.hold_and_drag.start.Start;
import fr.telladex.hold_and_drag.utils.Payment;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Activer publicités
		MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");

		// Activer l'achat intégré
		Payment.start(this);

		// Lancer le jeu
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Immersive mode hides the system bars while the game runs.
		config.useImmersiveMode = true;
		// Ads and billing are started before the game, so Payment is ready before Start or any
		// screen is built.
		initialize(new Start(this), config);
	}

	// A shared link opened while the game runs: Start.render reads it from the current intent.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
