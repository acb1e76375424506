package live.videochat.girlsrandomvideocall.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import live.videochat.girlsrandomvideocall.AppTest;

public class SigninTest extends AppTest {
    @Test
    public void aNewNicknameAndTheSameDeviceAgainBothReachTheFindUserScreen() throws Exception {
        config(NONE);
        FindUserActivity first = letsGo(signin("Ann"));
        assertEquals("UserName1", first.session.getCurrentUser().getLogin());
        FindUserActivity again = letsGo(signin("Ann"));
    }
}
