// The README's start command: starts an activity of the app under Robolectric against the server
// replacement on this machine, prints the texts that its screen shows and saves a PNG of it.
// Settings: -Dactivity (class name, MainActivity by default), -Dlogin (a uid of the data to be
// logged in as), -Dtap (ids to tap in turn, comma separated), -Dpng (where the picture goes),
// -Dstub.data (the server's JSON data, stubs/data.json by default).
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // frames wait for the clock, which settle() moves: endless animations can't hold up the start
        ShadowChoreographer.setPaused(true);
        StubServer.start(System.getProperty("stub.data", "stubs/data.json"));
        String login = System.getProperty("login", "");
        if (StubServer.token(login) != null) {
            CommonAppConfig.getInstance().setLoginInfo(login, StubServer.token(login), true);
            MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                }
            });
        }
        String name = System.getProperty("activity", "com.pelbelia.main.activity.MainActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        settle();
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            View v = activity.findViewById(R.id.class.getField(tap.trim()).getInt(null));
            System.out.println("== tap " + tap + (v == null ? ": no such view on screen" : ""));
            if (v != null) {
                v.performClick();
                settle();
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("== started " + next.getComponent() + " " + next.getAction() + " " + next.getExtras());
            }
        }
        System.out.println("== " + name + " shows:");
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
    }

    //让网络的回答到达主线程
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
