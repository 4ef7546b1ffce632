/*
 * Drives the main screen's search and mine tabs under Robolectric and checks what the user would
 * see or trigger. Each test opens MainActivity on one tab through main(tab), then clicks views and
 * inspects the latest toast, the intents recorded as started, the clipboard and the TextView
 * texts. The search test must give BKApplication its ad data before main(tab) builds the screen,
 * because the expected search URL comes from that config. The totals test seeds books and bills
 * through Screens before the tab opens, so the tab's first render already includes them.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellavel.bookkeeping.activity.BillManagerActivity;
import com.mellavel.bookkeeping.activity.FeedBackActivity;
import com.mellavel.bookkeeping.activity.MainActivity;
import com.mellavel.bookkeeping.bean.AccountBook;
import com.welsalia.common.activity.WebActivity;
import com.welsalia.common.model.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The search and mine tabs of the main screen (jobs 10 and 11). */
@RunWith(RobolectricTestRunner.class)
public class SearchMineTest {

    /**
     * Builds and sets up a fresh MainActivity, lets pending work run through Screens.idle, clicks
     * the tab view with the given id, and idles again so the tab's content is in place before the
     * caller reads it.
     */
    private Activity main(int tab) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        main.findViewById(tab).performClick();
        Screens.idle();
        return main;
    }

    @Test
    public void searchOpensTheConfiguredUrlWithTheQuery() throws Exception {
        // As SplashActivity does on launch: the op config from the assets.
        BKApplication app = BKApplication.getInstance();
        // The op config is parsed from the bundled op_config.json into AdData, in the same way as
        // at launch, and stored on the application; the search URL asserted below depends on it
        // being set before main() runs.
        app.setAdData(new Gson().fromJson(new InputStreamReader(app.getAssets().open("op_config.json"), "UTF-8"), AdData.class));
        Activity main = main(R.id.tv_tab_search);
        EditText query = main.findViewById(R.id.et_video_url);

        // A query of only spaces counts as empty: the toast appears and no activity is started, so
        // the text is trimmed before the emptiness check.
        query.setText("   ");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("搜索内容不可为空~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The surrounding spaces are dropped and the remaining query is percent-encoded in UTF-8
        // and appended after q= in the configured URL.
        query.setText(" 记账 ");
        main.findViewById(R.id.btn_search).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.bing.com/search?q=%E8%AE%B0%E8%B4%A6", web.getStringExtra("url"));
        assertEquals("搜索", web.getStringExtra("title"));
    }

    @Test
    public void mineShowsTotalsOverAllBooksAndOpensItsPages() {
        // Both dates use yyyy/MM/dd, the same pattern the bills are stored with, and the second
        // one is two calendar days before today.
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -2);
        String twoDaysAgo = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
        // Totals span every book: income 200, expense 50.5 + 20 = 70.5, balance 200 - 70.5 =
        // 129.5, over three bills in two books.
        AccountBook home = Screens.book("家庭");
        Screens.bill(home, "收入", "工资", "200", twoDaysAgo);
        Screens.bill(home, "支出", "餐饮", "50.5", today);
        Screens.bill(Screens.book("旅行"), "支出", "交通", "20", today);

        Activity main = main(R.id.tv_tab_mine);
        assertEquals("200.00", text(main, R.id.tv_whole_income));
        assertEquals("70.50", text(main, R.id.tv_whole_outcome));
        assertEquals("129.50", text(main, R.id.tv_whole_balance));
        assertEquals("3", text(main, R.id.tv_whole_count));
        assertEquals("记账3天，请继续保持", text(main, R.id.tv_day_count));
        assertEquals("2", text(main, R.id.tv_bill_count));
    }

    @Test
    public void mineRowsOpenTheirScreensAndCopyTheMail() {
        Activity main = main(R.id.tv_tab_mine);
        main.findViewById(R.id.layout_bill_manager).performClick();
        Intent manager = shadowOf(main).getNextStartedActivity();
        assertEquals(BillManagerActivity.class.getName(), manager.getComponent().getClassName());
        // The -1 default makes the check fail when the flag extra is missing, instead of letting a
        // default of 0 pass.
        assertEquals(0, manager.getIntExtra("flag", -1));
        main.findViewById(R.id.layout_feed_back).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.layout_constact).performClick();
        // The contact row puts the mail address into the system clipboard as the first item of the
        // primary clip.
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("support@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.layout_user).performClick();
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.example.com/user.html", user.getStringExtra("url"));
        assertEquals("用户协议", user.getStringExtra("title"));
        main.findViewById(R.id.layout_privacy_policy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.example.com/privacy.html", privacy.getStringExtra("url"));

        // Robolectric only records started intents and does not launch them, so the recorded
        // privacy intent is passed into a WebActivity built by hand to check how it reads the url
        // and title extras.
        Activity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals("隐私政策", text(web, com.welsalia.common.R.id.tv_title));
        WebView page = web.findViewById(com.welsalia.common.R.id.web_view);
        // The shadow WebView records the URL given to loadUrl instead of fetching it.
        assertEquals("https://www.example.com/privacy.html", shadowOf(page).getLastLoadedUrl());
        // The back icon must finish the activity; isFinishing turns true as soon as finish() is
        // called.
        web.findViewById(com.welsalia.common.R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * The view with the given id is cast to TextView, so an id that is missing gives a
     * NullPointerException and a view of another type gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
