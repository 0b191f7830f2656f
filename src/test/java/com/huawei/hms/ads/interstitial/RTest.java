/*
 * Robolectric tests that check the library's generated R class against its packaged resources. One
 * test checks that each id in R's nested classes, apart from styleable, resolves back to its own
 * name, and a raw id with no R entry must throw. The other tests load colors, dimensions, strings,
 * plurals, styles, drawables, layouts and styleable attributes and compare them with expected
 * values. All tests read through the application's Resources. The ids helper turns a nested R
 * class into an int array that the per-type tests loop over, so each entry must load without
 * throwing.
 */
package com.huawei.hms.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    /**
     * Density converts dp to pixels in the assertions; for example, 16dp at density 2.0 is
     * expected as 32px.
     */
    private final float density = res.getDisplayMetrics().density;

    /**
     * Reads each public field with getInt(null), which works only because R fields are static
     * ints; a non-int field would make getInt throw.
     */
    private static int[] ids(Class<?> type) throws IllegalAccessException {
        Field[] fields = type.getFields();
        int[] ids = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ids[i] = fields[i].getInt(null);
        }
        return ids;
    }

    @Test
    public void everyIdResolvesToItsOwnTypeAndName() throws IllegalAccessException {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            // Styleable is skipped because it holds int arrays and attribute indexes, not resource
            // ids, and getInt on an array field throws.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                // Builds the expected full name, such as
                // com.huawei.hms.ads.interstitial:color/hiad_transparent, so a wrong type or entry
                // name fails the assertion.
                String name = "com.huawei.hms.ads.interstitial:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(name, res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Pins the total entry count, so adding or removing any non-styleable resource requires
        // changing this number.
        assertEquals(270, count);
    }

    @Test(expected = Resources.NotFoundException.class)
    public void idMissingFromRIsNotFound() {
        // Passes only when getResourceName throws NotFoundException for this raw id.
        res.getResourceName(2130837506);
    }

    @Test
    public void colors() throws IllegalAccessException {
        // Each color must resolve, because getColor throws for an unknown id; the values below are
        // ARGB, so 0x80 is alpha 128 of 255 (about 50%) and 0x9E is 158 of 255 (about 62%).
        for (int id : ids(R.color.class)) {
            res.getColor(id, null);
        }
        assertEquals(0xFF000000, res.getColor(R.color.hiad_emui_black, null));
        assertEquals(0x80FFFFFF, res.getColor(R.color.hiad_50_percent_white, null));
        assertEquals(0x9E000000, res.getColor(R.color.hiad_62_percent_black, null));
        assertEquals(0, res.getColor(R.color.hiad_transparent, null));
    }

    @Test
    public void dimensions() throws IllegalAccessException {
        for (int id : ids(R.dimen.class)) {
            res.getDimension(id);
        }
        // The 0.01 tolerance absorbs float rounding in the dp-to-pixel conversion.
        assertEquals(16 * density, res.getDimension(R.dimen.hiad_16_dp), 0.01f);
        // The expected sp value comes from the same display metrics the resources use, so the
        // check holds at any font scale.
        float sp14 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, res.getDisplayMetrics());
        assertEquals(sp14, res.getDimension(R.dimen.hiad_text_14_sp), 0.01f);
        int[] steps = {R.dimen.hiad_padding_xs, R.dimen.hiad_padding_s, R.dimen.hiad_padding_m,
                R.dimen.hiad_padding_l, R.dimen.hiad_padding_xl};
        // Compares adjacent pairs, so the steps must rise strictly: xs < s < m < l < xl.
        for (int i = 1; i < steps.length; i++) {
            assertTrue(res.getDimension(steps[i - 1]) < res.getDimension(steps[i]));
        }
        assertTrue(res.getDimension(R.dimen.hiad_emui_master_display_1)
                > res.getDimension(R.dimen.hiad_emui_master_caption_2));
    }

    @Test
    public void strings() throws IllegalAccessException {
        for (int id : ids(R.string.class)) {
            // Each string in R must be non-empty.
            assertNotEquals("", res.getString(id));
        }
        // These checks confirm that the format placeholders take the arguments, for example "5 MB"
        // becomes "Download (5 MB)".
        assertEquals("Download (5 MB)", res.getString(R.string.hiad_download_download_with_size, "5 MB"));
        assertEquals("Skip 3", res.getString(R.string.hiad_default_skip_text_time, 3));
        assertTrue(res.getString(R.string.hiad_consume_data_to_play_video, "5 MB").contains("5 MB"));
        assertTrue(res.getString(R.string.hiad_data_size_prompt, "5 MB").contains("5 MB"));
    }

    @Test
    public void plurals() throws IllegalAccessException {
        for (int id : ids(R.plurals.class)) {
            // The quantity is also passed as the format argument, so each form must print its
            // number.
            String one = res.getQuantityString(id, 1, 1);
            String other = res.getQuantityString(id, 7, 7);
            assertTrue(one.contains("1") && other.contains("7"));
            // If replacing 1 with 7 in the singular gives the plural, the two forms differ only by
            // number; for example, "1 item" becomes "7 item", which must not equal "7 items".
            assertNotEquals(one.replace("1", "7"), other);
        }
    }

    @Test
    public void styles() {
        // With a null AttributeSet, the defStyleRes argument alone supplies the style's text size
        // and color.
        TextView title = new TextView(context, null, 0, R.style.HIAD_Permissions_title_text);
        assertEquals(res.getDimension(R.dimen.hiad_emui_master_title_2), title.getTextSize(), 0.01f);
        assertEquals(res.getColor(R.color.hiad_emui_color_1, null), title.getCurrentTextColor());
        TextView child = new TextView(context, null, 0, R.style.HIAD_Permissions_child_text);
        assertEquals(res.getDimension(R.dimen.hiad_emui_master_body_2), child.getTextSize(), 0.01f);
        assertEquals(res.getColor(R.color.hiad_emui_color_2, null), child.getCurrentTextColor());
    }

    @Test
    public void drawables() {
        // The cast throws ClassCastException unless the drawable inflates as a GradientDrawable.
        GradientDrawable circle = (GradientDrawable) res.getDrawable(R.drawable.hiad_bg_permission_circle, null);
        assertEquals(GradientDrawable.OVAL, circle.getShape());
        assertNotNull(res.getDrawable(R.drawable.hiad_choices_adchoice, null));
        assertNotNull(res.getDrawable(R.drawable.hiad_choices_whythisad_info, null));
        assertNotNull(res.getDrawable(R.drawable.hiad_choices_whythisad_x, null));
    }

    @Test
    public void permissionDialogLayouts() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.hiad_permission_dialog_cotent, null);
        TextView title = content.findViewById(R.id.hiad_permissions_dialog_content_title_tv);
        assertEquals(res.getDimension(R.dimen.hiad_emui_master_title_2), title.getTextSize(), 0.01f);
        assertTrue(content.findViewById(R.id.hiad_permissions_dialog_content_lv) instanceof ListView);
        View parent = inflater.inflate(R.layout.hiad_permission_dialog_parent_item, null);
        // assertSame requires that the layout's root is the view carrying this id, which makes the
        // TextView cast below valid.
        assertSame(parent, parent.findViewById(R.id.hiad_permissions_dialog_parent_tv));
        assertEquals(res.getDimension(R.dimen.hiad_emui_master_body_1), ((TextView) parent).getTextSize(), 0.01f);
        View child = inflater.inflate(R.layout.hiad_permission_dialog_child_item, null);
        assertSame(child, child.findViewById(R.id.hiad_permissions_dialog_child_tv));
        assertEquals(res.getDimension(R.dimen.hiad_emui_master_body_2), ((TextView) child).getTextSize(), 0.01f);
    }

    @Test
    public void videoLayout() {
        View video = LayoutInflater.from(context).inflate(R.layout.hiad_view_video, null);
        assertTrue(video.findViewById(R.id.hiad_id_video_texture_view) instanceof TextureView);
    }

    @Test
    public void styleableAttributes() {
        // Builds the XML attributes in code, so obtainStyledAttributes can resolve them against
        // the styleable arrays.
        AttributeSet banner = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hiad_adId, "ad-1")
                .addAttribute(R.attr.hiad_bannerSize, "320x50")
                .build();
        TypedArray a = context.obtainStyledAttributes(banner, R.styleable.PPSBannerView);
        assertEquals("ad-1", a.getString(R.styleable.PPSBannerView_hiad_adId));
        assertEquals("320x50", a.getString(R.styleable.PPSBannerView_hiad_bannerSize));
        // Recycled TypedArrays must not be read again, so each one is released only after its last
        // read.
        a.recycle();
        AttributeSet corner = Robolectric.buildAttributeSet().addAttribute(R.attr.hiad_roundCorner, "8dp").build();
        TypedArray b = context.obtainStyledAttributes(corner, R.styleable.PPSRoundCornerLayout);
        // "8dp" is parsed as a dimension and returned in pixels, that is 8 × density; the default
        // of 0 applies only if the attribute is absent.
        assertEquals(8 * density, b.getDimension(R.styleable.PPSRoundCornerLayout_hiad_roundCorner, 0), 0.01f);
        b.recycle();
    }
}
