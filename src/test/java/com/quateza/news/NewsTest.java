/*
 * Walks the health-news screens: categories with their article counts, the article list of one
 * category, and an article with its picture. A picture's load is judged by the bitmap width in the
 * image view. The served picture is 72 pixels wide and the fallback is 48, so a missing file shows
 * up as the 48-pixel image.
 */
package com.quateza.news;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;
import com.quateza.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Health news: categories, a category's list and an article with its picture. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServiceTestSupport {

	/**
	 * Reads the width of the bitmap currently shown in the article's image view.
	 */
	private static int pictureWidth(android.app.Activity article) {
		return ((BitmapDrawable) ((ImageView) article.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void categoriesListsAndArticles() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.jiankangzixun);
		NewsSortActivity sorts = next(main, NewsSortActivity.class);
		// The article of a category this version does not know (18) gets no row.
		ViewGroup categories = rows(sorts, R.id.news_root, 3);
		assertEquals("突发事件", row(categories.getChildAt(0), R.id.main_title));
		// The second line of a category row is its article count.
		assertEquals("当前条数:2", row(categories.getChildAt(0), R.id.sla_title));
		assertEquals("地方病", row(categories.getChildAt(2), R.id.main_title));

		categories.getChildAt(0).performClick();
		NewsMainActivity list = next(sorts, NewsMainActivity.class);
		ViewGroup articles = rows(list, R.id.news_root, 2);
		assertEquals("流感高发期就医指南", row(articles.getChildAt(1), R.id.main_title));
		assertEquals("2026-12-05", row(articles.getChildAt(1), R.id.sla_title));

		articles.getChildAt(0).performClick();
		NewsDetailsActivity article = next(list, NewsDetailsActivity.class);
		assertEquals("冬季如何预防流感", text(article, R.id.biaoti));
		assertEquals("发布日期：2026-12-01", text(article, R.id.shijian));
		assertEquals("勤洗手、多通风、按时接种流感疫苗。", text(article, R.id.content));
		// The picture arrives after the text, so the test waits until the shown bitmap has the
		// served width.
		waitFor("the picture", () -> pictureWidth(article) == 72);
	}

	@Test
	public void aPictureThatCannotBeLoadedShowsTheFallback() {
		NewsSortActivity sorts = open(NewsSortActivity.class);
		// The third category has one article, and its picture file is missing on the service.
		rows(sorts, R.id.news_root, 3).getChildAt(2).performClick();
		NewsMainActivity list = next(sorts, NewsMainActivity.class);
		rows(list, R.id.news_root, 1).getChildAt(0).performClick();
		NewsDetailsActivity article = next(list, NewsDetailsActivity.class);
		// The 404 logged by the service shows the request was made before the fallback is checked.
		waitFor("the failed load", () -> service.log().contains("GET /files/missing.png 404"));
		waitFor("the fallback", () -> pictureWidth(article) == 48);
	}

	@Test
	public void aFailedLoadIsReported() {
		// Both the category screen and the list screen must report a failed load.
		failToLoad(NewsSortActivity.class, NewsMainActivity.class);
	}
}
