/*
 * Builds the color-choice rows of the menu page and, for players without premium, a purchase box
 * laid over them. Row.rows is a static list shared across calls, so each run first destroys and
 * clears the old rows before adding the two new ones. When the "premium" preference is false, a
 * dimming shadow, a red purchase button with feature lines and a price tag are added. Pressing the
 * button starts the purchase and polls the preferences every second. Once premium is set, the poll
 * removes the box and runs Draw again, which now skips the box.
 */
package fr.telladex.hold_and_drag.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.GoogleAds;
import fr.telladex.hold_and_drag.utils.Label;
import fr.telladex.hold_and_drag.utils.Page;
import fr.telladex.hold_and_drag.utils.Payment;
import fr.telladex.hold_and_drag.utils.SKU;
import fr.telladex.hold_and_drag.utils.Shape;
import fr.telladex.hold_and_drag.utils.Translate;

import java.util.Arrays;

class Draw {

    public Draw(final Menu menu, final Page page) {

        // Charger préférences
        final Preferences preferences = Gdx.app.getPreferences("hold_and_drag");

        // Supprimer les boutons de couleurs
        for(Row current : Row.rows)
            current.destroy();

        // Clearing after destroy means each call ends with exactly the two rows built below, so
        // re-running Draw after a purchase never duplicates them.
        Row.rows.clear();

        // Ajouter les boutons de couleurs
        Row.rows.add(new Row(preferences, menu, page, "you", Arrays.asList("white", "red", "blue", "green", "yellow", "orange", "purple", "gray"), Config.size(60)));
        Row.rows.add(new Row(preferences, menu, page, "ennemy", Arrays.asList("red", "white", "blue", "green", "yellow", "orange", "purple", "gray"), Config.size(-80)));

        // Verifier si premium
        if (!preferences.getBoolean("premium", false)) {

            // Afficher boite d'achat
            final Shape shadow = new Shape(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, new Color(0, 0, 0, 0.25f));
            if(!Row.rows.isEmpty())
                page.addObject(shadow);

            // Ajouter boite d'achat
            final Button premium = new Button(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Config.size(300), Config.size(160));
            premium.setColor(Color.RED, Color.CLEAR);
            premium.setLabel(Translate.get("unlockPremium"), 4.5f);
            premium.setAction(new Runnable() {
                @Override
                public void run() {

                    // Envoyer demande d'achat
                    Payment.purchase(SKU.PREMIUM);
                    // First check after 1 second, then every second; both exit branches cancel the
                    // task, so the poll keeps running only while the page is open and premium is
                    // still false.
                    Timer.schedule(new Timer.Task() {

                        @Override
                        public void run() {

                            // Verifier si page fermée
                            if(!page.isEnabled) {

                                // Stopper la verification
                                cancel();

                            // Vérifier achat
                            } else if(preferences.getBoolean("premium")) {

                                // Stopper la verification
                                cancel();

                                // Retirer la boite d'achat
                                page.removeObject(shadow);
                                page.removeObject(premium);

                                // Redessiner menu
                                new Draw(menu, page);

                                // Charger les publicités
                                GoogleAds.get().loadAd();
                            }
                        }

                    }, 1f, 1f);
                }
            });
            // Lifts the button label 35 scaled units to leave room below it for the feature lines
            // and the price.
            premium.label.setPosition(premium.label.getX(), premium.label.getY() + Config.size(35));
            page.addObject(premium);

            // Ajouter une information sur la boite d'achat
            class Line {
                public Line(boolean one, float y, String string) {
                    Label label = new Label(Config.size(10), Color.WHITE);
                    label.setText(string);
                    // A centered line sits at x 0 with bottom alignment, while a bullet line is
                    // left-aligned from 90 scaled units left of the button center; half the label
                    // size is added to y.
                    label.setPosition(one ? 0 : -Config.size(90), y + label.getSize()/2);
                    label.setAlign(one ? Align.bottom : Align.bottomLeft);
                    premium.addObject(label);
                }
            }
            new Line(false, Config.size(5), "- "+Translate.get("unlockPremium1"));
            new Line(false, Config.size(-5), "- "+Translate.get("unlockPremium2"));
            new Line(true, Config.size(-40), "("+Translate.get("singlePurchase")+")");

            // Ajouter le prix du produit
            Label price = new Label(Config.size(16), Color.WHITE);
            price.setText(Payment.getPrice(SKU.PREMIUM));
            // Puts the price below the button center: with a rectangle height of 160 and scale 1,
            // the offset is -160 / 1.5 / 2 ≈ -53.3, plus a quarter of the label size.
            price.setPosition(0, -premium.rectangle.getHeight() / 1.5f * premium.getScale() / 2 + price.getSize() / 4);
            price.setBackground(Config.secondary(), Color.WHITE, Config.size(20));
            premium.addObject(price);

            // Réafficher les boutons et le titre
            page.addObject(page.close);
            // Close and title are added after the shadow and the box, so they come later in the
            // page's object list than both.
            page.addObject(page.title);
        }
    }
}
