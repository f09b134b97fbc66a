package lastsecond.org.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.NewsDetailsActivity;
import lastsecond.org.lastsecond.activity.TravelogueDetailsActivity;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23-J27: news, travelogues and agencies, their lists and article pages. */
public class ArticleTest extends AppTestBase {

    @Test
    public void newsListFiltersByCategorySortsAndOpensArticle() {
        View list = openFromMenu("اخبار");
        RecyclerView rows = list.findViewById(R.id.grid_view), categories = list.findViewById(R.id.category_list);
        // Waits for both the five news rows and the category adapter before reading either.
        waitFor(() -> rows.getAdapter().getItemCount() == 5 && categories.getAdapter() != null);
        assertEquals("افزایش پروازهای کیش در پاییز", titles(rows, R.id.title).get(0));
        assertEquals("[همه, گردشگری, هواپیمایی, هتلداری]", titles(categories, R.id.title).toString());

        // Category row 2 narrows the list to two items.
        clickRow(categories, 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> titles(rows, R.id.title).get(0).equals("برقراری پروازهای مستقیم تهران استانبول"));
        assertEquals(2, rows.getAdapter().getItemCount());
        // Category 0 brings back all five rows, and the tab's order survives, since the same title
        // stays first.
        clickRow(categories, 0);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("برقراری پروازهای مستقیم تهران استانبول", titles(rows, R.id.title).get(0));

        clickRow(rows, 0);
        Activity article = openStarted();
        assertTrue(article instanceof NewsDetailsActivity);
        waitFor(() -> texts(article.findViewById(R.id.container)).contains("برقراری پروازهای مستقیم تهران استانبول"));
        // pullGettingError points the endpoint at a path that answers with an error and waits for
        // the refresh spinner to stop. The test ends passing once loading ends on that failure.
        pullGettingError(list);
    }

    @Test
    public void newsLinkShowsBodyCountsAndComments() {
        Activity article = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://newsdetails?id=1")));
        View page = article.findViewById(R.id.container);
        waitFor(() -> texts(page).contains("هواپیمایی"));
        List<String> shown = texts(page);
        // Title, both counts and the next-article label must all be shown. The shown list is the
        // assertion message, so a failure prints what appeared.
        assertTrue(shown.toString(), shown.containsAll(List.of("افزایش پروازهای کیش در پاییز", "12", "2", "مطلب بعدی")));
        // The body reaches the WebView through loadDataWithBaseURL; the check expects a
        // right-to-left html wrapper around the article's text.
        String html = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<html dir=\"rtl\"") && html.contains("پروازهای تهران به کیش را در فصل پاییز افزایش دادند"));

        // Comments load only after the comment view is tapped, so their texts are waited for
        // afterwards.
        page.findViewById(R.id.comment).performClick();
        waitFor(() -> texts(page).contains("خبر خوبی بود، ممنون."));
        assertTrue(texts(page).toString(), texts(page).contains("موافقم، پیدا کردن بلیت راحت تر شده."));

        page.findViewById(R.id.readnext_up).performClick();
        // The next-article tap is started inside a chooser, so the real intent is read from
        // EXTRA_INTENT; from article 1 it leads to id 2.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("lastsecond://newsdetails?id=2", next.getDataString());
    }

    @Test
    public void newsArticleLikesSharesStarsAndTakesComment() throws Exception {
        Activity article = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://newsdetails?id=2")));
        View page = article.findViewById(R.id.container);
        TextView like = page.findViewById(R.id.like), likes = page.findViewById(R.id.likecount), fave = page.findViewById(R.id.fave);
        waitFor(() -> texts(page).contains("گردشگری"));

        like.performClick();
        // Each tap flips the like. The first takes the count from 20 to 21 with a filled heart and
        // a toast, the second back to 20 with an empty heart, and the third to 21 again.
        waitFor(() -> likes.getText().toString().equals("21"));
        assertEquals("♥", like.getText().toString());
        assertEquals("لایک شد", ShadowToast.getTextOfLatestToast());
        like.performClick();
        waitFor(() -> likes.getText().toString().equals("20"));
        assertEquals("♡", like.getText().toString());
        like.performClick();
        waitFor(() -> likes.getText().toString().equals("21"));

        page.findViewById(R.id.share).performClick();
        // Share also goes through a chooser. Its text is the article title, a newline, then the
        // article's own link.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("جشنواره گل و گلاب کاشان آغاز شد\nlastsecond://newsdetails?id=2", share.getStringExtra(Intent.EXTRA_TEXT));

        fave.performClick();
        // The favourite label changes at once, with no wait for a server answer.
        assertEquals("حذف از علاقه‌مندی‌ها", fave.getText().toString());

        page.findViewById(R.id.send_comment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // getRootView gives the dialog's whole view tree, so the name, email and comment fields
        // are all found from the send button.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.send).getRootView();
        ((TextView) form.findViewById(R.id.name)).setText("مهمان");
        ((TextView) form.findViewById(R.id.email)).setText("guest@example.com");
        ((TextView) form.findViewById(R.id.comment)).setText("خبر جالبی بود");
        form.findViewById(R.id.send).performClick();
        waitFor(() -> "نظر شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh activity on the same link must show the posted comment and the favourite still
        // set, so both outlive the first activity.
        NewsDetailsActivity second = (NewsDetailsActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://newsdetails?id=2")));
        View again = second.findViewById(R.id.container);
        again.findViewById(R.id.comment).performClick();
        waitFor(() -> texts(again).contains("خبر جالبی بود"));
        assertEquals("حذف از علاقه‌مندی‌ها", ((TextView) again.findViewById(R.id.fave)).getText().toString());

        // The like's answer is held back until this page's fragment is removed; the test passes
        // only if that late answer lands without throwing.
        leaveBeforeAnswers(() -> {
            again.findViewById(R.id.like).performClick();
            return second.getSupportFragmentManager().findFragmentById(R.id.container);
        });
    }

    @Test
    public void traveloguesListSortsNarrowsByPlaceAndOpensTravelogue() {
        View list = openFromMenu("سفرنامه ها");
        RecyclerView rows = list.findViewById(R.id.grid_view), places = list.findViewById(R.id.category_list);
        TextView count = list.findViewById(R.id.count);
        waitFor(() -> rows.getAdapter().getItemCount() == 4 && places.getAdapter() != null);
        assertEquals("4", count.getText().toString());
        // The first row, its cover and avatar shown, recycled for the last travelogue, which has neither.
        RecyclerView.ViewHolder first = rows.getChildViewHolder(row(rows, 0));
        ImageView cover = first.itemView.findViewById(R.id.image), face = first.itemView.findViewById(R.id.small_image);
        // Each pass advances the clock 250 ms so Picasso can deliver. It waits until both images
        // are set and the avatar is no longer the profile_user placeholder.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return cover.getDrawable() != null && face.getDrawable() != null && shadowOf(face.getDrawable()).getCreatedFromResId() != R.mipmap.profile_user;
        });
        // Rebinding that holder to position 3 must swap in the fallback resources for both images
        // rather than keep the first row's pictures.
        rebind(rows, first.itemView, 3);
        assertEquals(R.mipmap.ic_launcher, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.profile_user, shadowOf(face.getDrawable()).getCreatedFromResId());

        list.findViewById(R.id.filterbox).performClick();
        // Sort row 1 from the filter box reorders the four travelogues; the full expected title
        // list checks the new order.
        clickRow(list.findViewById(R.id.grid_sortlist), 1);
        waitFor(() -> titles(rows, R.id.title).toString().equals("[سه روز در اصفهان, استانبول در پاییز, سفر به کیش با خانواده, شیراز، شهر شعر و بهار نارنج]"));

        assertEquals("[ایران, ترکیه]", titles(places, R.id.title).toString());
        RecyclerView.Adapter<?> countries = places.getAdapter();
        clickRow(places, 0);
        // A new adapter object shows that the place list was rebuilt for the chosen place, which
        // the row count alone cannot show.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && places.getAdapter() != countries);
        assertTrue(titles(places, R.id.title).contains("کیش"));
        assertEquals("3", count.getText().toString());
        list.findViewById(R.id.sublocationview).performClick();
        // The sub-location list then holds two entries, and its first entry leads back out of the
        // chosen place.
        assertEquals("[همه, ایران]", titles(list.findViewById(R.id.sublocation_list), R.id.title).toString());

        RecyclerView.Adapter<?> inIran = places.getAdapter();
        clickRow(list.findViewById(R.id.sublocation_list), 0);
        // Leaving the place restores four rows and another place adapter; choosing its first entry
        // narrows back to three.
        waitFor(() -> rows.getAdapter().getItemCount() == 4 && places.getAdapter() != inIran);
        clickRow(places, 0);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        clickRow(rows, 1);
        Activity article = openStarted();
        assertTrue(article instanceof TravelogueDetailsActivity);
        View page = article.findViewById(R.id.container);
        // The detail page shows its title and author text as soon as it is built, with no wait;
        // only the avatar image needs the clock moved.
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("سفر به کیش با خانواده", "علی رضایی")));
        ImageView avatar = page.findViewById(R.id.logo);
        // Picasso hands decoded images over after a delay, which passes only when the clock moves.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return avatar.getDrawable() != null;
        });
        // Fails a refresh on the list screen, which is still alive behind the opened article.
        pullGettingError(list);
    }

    @Test
    public void travelogueLinkShowsCommentsAndTakesLikeShareStarAndUsersComment() throws Exception {
        signIn();
        View page = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://traveloguedetails?id=3"))).findViewById(R.id.container);
        TextView likes = page.findViewById(R.id.likecount), fave = page.findViewById(R.id.fave);
        // The sign-in's sticky user event loads the page a second time; both answers arrive before the like.
        waitForAnswers();
        waitFor(() -> texts(page).contains("سارا محمدی"));
        // Both page loads have finished, so 18 is the server's count before this test's like,
        // which must make it 19.
        assertEquals("18", likes.getText().toString());

        page.findViewById(R.id.like).performClick();
        waitFor(() -> likes.getText().toString().equals("19"));
        page.findViewById(R.id.share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("سفرنامه استانبول در پاییز\nlastsecond://traveloguedetails?id=3", share.getStringExtra(Intent.EXTRA_TEXT));
        fave.performClick();

        page.findViewById(R.id.send_comment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.send).getRootView();
        // Signed in, the comment form hides its guest name and email fields, and only the comment
        // is typed.
        assertEquals(View.GONE, form.findViewById(R.id.guest_info).getVisibility());
        ((TextView) form.findViewById(R.id.comment)).setText("ما هم پاییز رفتیم");
        form.findViewById(R.id.send).performClick();
        waitFor(() -> "نظر شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));

        View again = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://traveloguedetails?id=3"))).findViewById(R.id.container);
        again.findViewById(R.id.comment).performClick();
        // The reopened page must show the new comment with the signed-in user's name as author,
        // and the count of 19, so the server kept both.
        waitFor(() -> texts(again).containsAll(List.of("ما هم پاییز رفتیم", "علی رضایی", "19")));
        assertEquals("حذف از علاقه‌مندی‌ها", ((TextView) again.findViewById(R.id.fave)).getText().toString());
    }

    @Test
    public void agenciesListShowsAgencies() {
        View list = openFromMenu("آژانس ها");
        RecyclerView rows = list.findViewById(R.id.grid_view);
        // Three agency rows; each row's Persian name, Latin name and the text under R.id.name are
        // read through titles.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("[آژانس سفر نوین, آژانس گردشگری پارس, آژانس مسافرتی آسمان]", titles(rows, R.id.title_fa).toString());
        assertEquals("Novin Travel", titles(rows, R.id.title_en).get(0));
        assertEquals("اصفهان، خیابان چهارباغ", titles(rows, R.id.name).get(0));
    }

    @Test
    public void travelogueRouteWithPlaceStartsNarrowed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Routing a travelogue list link that carries location_id opens the list already narrowed
        // to that place: one row, with that place's sub-places in the place list.
        main.onInteraction(Intent.ACTION_VIEW, "lastsecond://travelogueslist?location_id=3", null);
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 1);
        // The list is taken as the second fragment in MainActivity's manager, once more than one
        // has been added.
        View list = main.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = list.findViewById(R.id.grid_view), places = list.findViewById(R.id.category_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && places.getAdapter() != null);
        assertEquals("استانبول در پاییز", titles(rows, R.id.title).get(0));
        assertEquals("[استانبول, آنتالیا]", titles(places, R.id.title).toString());
    }

    @Test
    public void unknownArticleKeepsWhatItsLinkCarries() {
        // Id 99 is one the server has no article for. The page must still show the title carried
        // in the link's title parameter, and its loading indicators must hide.
        View page = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://newsdetails?id=99&title=خبر حذف شده"))).findViewById(R.id.container);
        waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(texts(page).contains("خبر حذف شده"));
        View comments = page.findViewById(R.id.comment_container).findViewById(R.id.progress);
        // The comment section's own progress indicator must also end hidden after the failed load.
        waitFor(() -> comments.getVisibility() == View.GONE);

        View travelogue = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://traveloguedetails?id=99&title=سفرنامه حذف شده"))).findViewById(R.id.container);
        waitFor(() -> travelogue.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(texts(travelogue).contains("سفرنامه حذف شده"));
    }

    private View openFromMenu(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menulist);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        // indexOf gives -1 for a title the menu lacks, and clickRow would then wait on that
        // position until waitFor times out.
        clickRow(menu, titles(menu, R.id.title).indexOf(title));
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 1);
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Returns the view of the last fragment added, which is the screen the tapped row opened.
        return shown.get(shown.size() - 1).getView();
    }

    /** The text of the view with the given id in each row, scrolling through the list. */
    private static List<String> titles(RecyclerView list, int id) {
        // Unlike menuTitles, each row goes through row, which waits up to the timeout for that row
        // instead of stopping at the first missing one.
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            result.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return result;
    }
}
