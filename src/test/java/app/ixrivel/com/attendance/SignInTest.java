package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    @Test
    public void knownUserSignsInAndMainActivityFollows() {
        Intent next = signIn("asha@example.com", "secret1");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(app);
        assertEquals("1", session.getDataofAny("UserId"));
        assertEquals("Asha Verma", session.getDataofAny("UserName"));
        assertEquals("asha@example.com", session.getDataofAny("UserEmail"));
        DataBaseHelper db = new DataBaseHelper(app);
        assertTrue(db.checkDbEmpty());
        assertEquals("1", db.getUserName());
        assertEquals(Arrays.asList("Casual Leave", "Sick Leave", "Earned Leave"), db.gettypeofleave());
        assertEquals("2", db.getleavdid("Sick Leave"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithItsMessage() {
        Intent next = signIn("asha@example.com", "wrong");

        assertNull(next);
        assertEquals("Wrong Email or Password", ShadowToast.getTextOfLatestToast());
        assertNull(new SessionManager(app).getDataofAny("UserId"));
    }

    @Test
    public void signedInUserGoesStraightToMainActivity() {
        new SessionManager(app).AddSpecificData("UserId", "1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
