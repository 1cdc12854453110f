/*
 * Checks translation: the menu texts on a French device and Translate.line1, which writes the
 * settings line with singular and plural in English and French.
 */
package fr.telladex.hold_and_drag.utils;

import static org.junit.Assert.assertEquals;

import fr.telladex.hold_and_drag.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void menuInFrenchOnAFrenchDevice() {
        Host host = Host.menu();
        // The qualifier gives the device a French locale, so every menu label comes out in French
        // in this order.
        assertEquals(Arrays.asList("Hold & Drag", "Jouer", "Meilleur Score : 0", "En ligne", "Premium", "Crédits"), host.texts());
    }

    @Test
    public void line1SingularAndPluralInBothLanguages() {
        // The first argument is the interval in seconds and the second the ball count, so (3, 2)
        // gives "+2 balls every 3 seconds", and 1 second reads "every second".
        assertEquals("+1 ball every second", Translate.line1(1, 1));
        assertEquals("+2 balls every 3 seconds", Translate.line1(3, 2));
        // Changing the default locale switches line1 to French on the next call.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("+1 balle chaque seconde", Translate.line1(1, 1));
        assertEquals("+2 balles toutes les 3 secondes", Translate.line1(3, 2));
    }
}
