/*
 * Checks the profile screen, reached from Mine with a band bound. It covers the nickname and sex
 * dialogs, the birthday day limit that follows the month, height and weight saved and sent to the
 * band, and a gallery photo passed through crop. open walks the full path from MainActivity, so
 * each test holds both activities and can check values on Mine as well as on the profile. The
 * dialog helper always reads the latest shown dialog, so each lookup refers to whatever dialog the
 * last click opened.
 */
package com.evrirex.smartwearblebelt.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.AppTestSupport;
import com.evrirex.smartwearblebelt.MainActivity;
import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.numberpi.NumberPicker;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The profile, opened from the Mine page with the band connected. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
    MainActivity main;
    MyInfoActivity info;

    @Before
    public void setUp() throws Exception {
        // Only statics are reset here. open does the rest, so the birthday test can store a value
        // before the screen loads it.
        AppTestSupport.resetStatics();
    }

    void open() {
        AppTestSupport.setBluetooth(true);
        main = AppTestSupport.startMain();
        // Binding before navigating gives the profile a connected band, which the height and
        // weight commands need.
        AppTestSupport.bindBand(main, "Band", "AA:BB:CC:DD:EE:FF");
        main.findViewById(R.id.ly_myInfo).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());
        info = Robolectric.buildActivity(MyInfoActivity.class, next).setup().get();
    }

    View dialog(int id) {
        // Always the most recent dialog. Views from an earlier dialog cannot be reached this way.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String sp(String key) {
        // A missing key reads as the empty string, since that is the default passed.
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, "").toString();
    }

    static int photoWidth(Activity a, int id) {
        // Assumes the ImageView holds a BitmapDrawable. Its width shows which bitmap was loaded.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void nickAndSexAreSavedAndTheNickShowsOnMine() {
        open();
        info.findViewById(R.id.ly_update_nick).performClick();
        ((EditText) dialog(R.id.ed_nick)).setText("Runner");
        dialog(R.id.tv_nick_save).performClick();
        // The idle lets the new nickname reach Mine before tv_user_name is read.
        AppTestSupport.idle();
        assertEquals("Runner", text(info, R.id.tv_nick));
        assertEquals("Runner", sp("Nick"));
        assertEquals("Runner", text(main, R.id.tv_user_name));

        info.findViewById(R.id.ly_update_sex).performClick();
        View men = dialog(R.id.tv_sex_men), women = dialog(R.id.tv_sex_women);
        // With no sex saved, men starts selected. Picking women moves the selection.
        assertTrue(men.isSelected());
        women.performClick();
        assertTrue(women.isSelected());
        assertFalse(men.isSelected());
        dialog(R.id.tv_dialog_sex_sure).performClick();
        // Sex is saved as the localized label text itself.
        assertEquals(info.getString(R.string.women), sp("Sex"));
        assertEquals(info.getString(R.string.women), text(info, R.id.tv_sex));
    }

    /** The month picker as the user turns it: value set and its change listener told. */
    static void turn(android.widget.NumberPicker picker, int value) {
        // setValueInternal with notify set to true also calls the value change listener. Plain
        // setValue passes false and would not move the day limit.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void birthdayDayLimitFollowsTheMonth() {
        // The saved date has no zero padding. April gives a limit of 30, and the saved day 30 is
        // kept.
        SPUtils.put(RuntimeEnvironment.getApplication(), "Birthday", "1990-4-30");
        open();
        info.findViewById(R.id.ly_update_birthday).performClick();
        NumberPicker month = (NumberPicker) dialog(R.id.np_month), day = (NumberPicker) dialog(R.id.np_day);
        assertEquals(30, day.getMaxValue());
        assertEquals(30, day.getValue());
        turn(month, 7);
        assertEquals(31, day.getMaxValue());
        // Day 31 is set directly so that the next month change has to clamp it.
        day.setValue(31);
        // 1990 is not a leap year, so February cuts the limit to 28 and day 31 drops to 28.
        turn(month, 2);
        assertEquals(28, day.getMaxValue());
        assertEquals(28, day.getValue());
        // December raises the limit to 31 again but keeps the clamped 28, which is the day that
        // gets saved.
        turn(month, 12);
        assertEquals(31, day.getMaxValue());
        dialog(R.id.tv_dialog_birthday_sure).performClick();
        assertEquals("1990-12-28", sp("Birthday"));
        assertEquals("1990-12-28", text(info, R.id.tv_birthday));
    }

    @Test
    public void heightAndWeightAreSavedAndSentToTheBand() {
        open();
        info.findViewById(R.id.ly_update_height).performClick();
        ((NumberPicker) dialog(R.id.np_height)).setValue(182);
        dialog(R.id.tv_dialog_height_sure).performClick();
        info.findViewById(R.id.ly_update_weight).performClick();
        ((NumberPicker) dialog(R.id.np_weight)).setValue(75);
        dialog(R.id.tv_dialog_weight_sure).performClick();
        assertEquals("182", sp("Height"));
        assertEquals("75", sp("Weight"));
        assertEquals("182", text(info, R.id.tv_height));
        assertEquals("75", text(info, R.id.tv_weight));
        // Each dialog's sure button sends one command. Height goes out while weight is still 60,
        // then weight goes out as 75. The remaining arguments are the same both times.
        assertTrue(BLEServiceOperate.getSentCommands().contains("sendStepLenAndWeightToBLE 182 60 10 0 true false 120"));
        assertTrue(BLEServiceOperate.getSentCommands().contains("sendStepLenAndWeightToBLE 182 75 10 0 true false 120"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoGoesThroughCropAndShowsHereAndOnMine() throws Exception {
        open();
        info.findViewById(R.id.iv_update_photo).performClick();
        dialog(R.id.tv_local_photo).performClick();
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A content uri returned from the pick makes the screen start the crop action on that same
        // uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent()); // crop wrote no file
        // With no output file present, nothing is stored and PhotoPath stays at its empty default.
        assertEquals("", sp("PhotoPath"));

        // The crop request names its output file in EXTRA_OUTPUT. Writing a real 32 by 32 PNG
        // there stands in for the crop result.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", out));
        // The same crop result now finds the file. After idling, its absolute path is saved and
        // the image shows on both screens.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppTestSupport.idle();
        assertEquals(out.getAbsolutePath(), sp("PhotoPath"));
        assertEquals(32, photoWidth(info, R.id.iv_update_photo));
        assertEquals(32, photoWidth(main, R.id.iv_mine_photo));
    }
}
