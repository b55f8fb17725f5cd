/*
 * Covers the ask-a-doctor screen: ZHANG's earlier question and the doctor's reply as chat bubbles,
 * asking a new question, and a refresh that reloads the list from the service. A question refused
 * by the service is covered in the second test.
 */
package com.quateza.seek;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quateza.ServiceTestSupport;
import com.quateza.healthyAnqiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Questions to doctors: earlier questions with replies, and asking. */
@RunWith(RobolectricTestRunner.class)
public class SeekTest extends ServiceTestSupport {

	/**
	 * Reads the text of the bubble at the given position in the conversation list.
	 */
	private static String bubble(ViewGroup list, int index) {
		return ((TextView) list.getChildAt(index).findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void showsRepliesAndAsks() {
		loggedIn(ZHANG, true);
		SeekActivity seek = open(SeekActivity.class);
		ViewGroup list = (ViewGroup) seek.findViewById(R.id.date_root);
		waitFor("question and reply", () -> list.getChildCount() == 2);
		assertEquals("血压150/95需要吃药吗？", bubble(list, 0));
		assertEquals("建议到心内科门诊就诊后遵医嘱用药。", bubble(list, 1));
		// A reply's time line is the doctor's name, a colon, then the timestamp.
		assertEquals("王建国:2026-11-01 15:00:00", ((TextView) list.getChildAt(1).findViewById(R.id.datetime)).getText().toString());

		click(seek, R.id.seek_btn);
		// An empty field is refused on the screen itself, before any request.
		assertEquals("请输入提问内容！", ShadowToast.getTextOfLatestToast());
		type(seek, R.id.seek_txt, "最近失眠,怎么办？");
		click(seek, R.id.seek_btn);
		waitFor("提问成功", () -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
		// After success, the typed question is added at the end of the list as typed, with an
		// ASCII comma.
		assertEquals("最近失眠,怎么办？", bubble(list, 2));

		click(seek, R.id.refresh);
		waitFor("both questions, one reply", () -> list.getChildCount() == 3);
		// After a refresh the list comes from the service, which returns the question with a
		// full-width comma. There are now three bubbles: two questions and one reply.
		assertEquals("最近失眠，怎么办？", bubble(list, 2));
	}

	@Test
	public void aRefusedQuestionIsReported() {
		loggedIn(ZHANG, true);
		SeekActivity seek = open(SeekActivity.class);
		rows(seek, R.id.date_root, 2);
		// Spaces are not empty text, so the request is sent, and the service's refusal message is
		// the one shown.
		type(seek, R.id.seek_txt, "   ");
		click(seek, R.id.seek_btn);
		toast("提问内容不能为空");
		dialogCloses();
	}
}
