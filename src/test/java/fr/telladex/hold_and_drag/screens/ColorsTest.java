/*
 * Drives the Premium page from the Menu. Colour rows ignore taps until a purchase is reported; the
 * purchase is taken up on a later frame, drops the interstitial and unlocks the rows, and chosen
 * colours go to preferences and to the Menu's dot and balls.
 */
package fr.telladex.hold_and_drag.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.badlogic.gdx.graphics.Color;

import fr.telladex.hold_and_drag.Host;
import fr.telladex.hold_and_drag.utils.GoogleAds;
import fr.telladex.hold_and_drag.utils.Payment;
import fr.telladex.hold_and_drag.utils.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest {

    /** The test's own purchase, reported by the billing stand-in as the store would. */
    private static void purchasePremium() {
        // Given a Class, Host.field reads the static field; the listener is then called directly
        // with an OK response and one premium purchase.
        Object billingClient = Host.field(Payment.class, "billingClient");
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) Host.field(billingClient, "listener");
        listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, List.of(new Purchase("fr.telladex.hold_and_drag.premium")));
    }

    @Test
    public void rowsLockedUntilPremiumThenColoursStoredAndShown() {
        Host host = Host.menu();
        Menu menu = (Menu) host.start.getScreen();
        host.tap("Premium");
        assertTrue(host.texts().containsAll(List.of("Colors", "You", "Ennemy", "Become Premium", "- Customize colors",
                "- Remove ads", "(Single purchase)", "-,--")));
        // Tapped while locked, the third button of the You row leaves the stored colour at white.
        host.tap(Row.rows.get(0).buttons.get(2));
        assertEquals("white", Host.preferences().getString("you", null));

        host.tap("Become Premium");
        // Tapping Become Premium with no purchase reported sets nothing, even after 1.2 s.
        host.run(1200);
        assertFalse(Host.preferences().getBoolean("premium", false));
        assertTrue(host.texts().contains("Become Premium"));

        purchasePremium();
        // The purchase is noticed on a later frame, not inside purchasePremium, hence the wait.
        assertTrue(host.until(() -> !host.texts().contains("Become Premium")));
        assertFalse(host.visible().stream().anyMatch(object -> object instanceof Shape && ((Shape) object).color.a < 1));
        assertNull(Host.field(GoogleAds.get(), "interstitial"));

        // Now unlocked, the same button stores blue and takes the white stroke from the first
        // button.
        host.tap(Row.rows.get(0).buttons.get(2));
        assertEquals("blue", Host.preferences().getString("you", null));
        assertSame(Color.WHITE, Row.rows.get(0).buttons.get(2).strokeColor);
        assertSame(Color.CLEAR, Row.rows.get(0).buttons.get(0).strokeColor);
        assertEquals(Color.BLUE, Host.field(menu.player, "color"));
        host.tap(Row.rows.get(1).buttons.get(3));
        assertEquals("green", Host.preferences().getString("ennemy", null));
        assertEquals(Color.GREEN, Host.field(menu.circles.get(0), "color"));
    }

    @Test
    public void purchaseCheckStopsWhenThePageCloses() {
        Host host = Host.menu();
        host.tap("Premium");
        Row you = Row.rows.get(0);
        host.tap("Become Premium");
        host.tap("X");
        purchasePremium();
        host.run(1500);
        // The same Row object after the late purchase means the rows were not rebuilt once the
        // page closed.
        assertSame(you, Row.rows.get(0));
    }
}
