/*
 * Exercises each calculator reached from ToolsActivity with fixed inputs, checking the formatted
 * result line or the refusal toast. Height in centimetres is typed in EditText01 and weight in
 * kilograms in EditText02, except where a screen has a single field. Radio buttons choose sex or
 * activity factors.
 */
package com.quateza.tools;

import static com.quateza.TestSupport.click;
import static com.quateza.TestSupport.next;
import static com.quateza.TestSupport.open;
import static com.quateza.TestSupport.text;
import static com.quateza.TestSupport.type;
import static org.junit.Assert.assertEquals;

import com.quateza.TestSupport;
import com.quateza.healthyAnqiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each calculator as ToolsActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends TestSupport {

	/**
	 * Opens a new tools screen for each call, so each calculator starts from an empty form.
	 */
	private <T extends android.app.Activity> T tile(int id, Class<T> screen) {
		ToolsActivity tools = open(ToolsActivity.class);
		click(tools, id);
		return next(tools, screen);
	}

	@Test
	public void bmiFromWeightAndHeight() {
		BMIActivity bmi = tile(R.id.bmi, BMIActivity.class);
		type(bmi, R.id.EditText01, "175");
		type(bmi, R.id.EditText02, "70");
		click(bmi, R.id.caculate);
		// 70 / 1.75² = 22.857, shown rounded to two decimals as 22.86.
		assertEquals("您的体重指数：22.86", text(bmi, R.id.bmi_txt));
	}

	@Test
	public void bmiWithAnEmptyFieldAsksForBoth() {
		BMIActivity bmi = tile(R.id.bmi, BMIActivity.class);
		type(bmi, R.id.EditText01, "175");
		click(bmi, R.id.caculate);
		assertEquals("请输入身高和体重", ShadowToast.getTextOfLatestToast());
		// With one field empty, the toast asks for both, and the result line stays empty.
		assertEquals("", text(bmi, R.id.bmi_txt));
	}

	@Test
	public void fatLevelBands() {
		FatActivity fat = tile(R.id.fat, FatActivity.class);
		type(fat, R.id.EditText01, "175");
		type(fat, R.id.EditText02, "70");
		click(fat, R.id.caculate);
		assertEquals("检测结果：正常范围", text(fat, R.id.bmi_txt));
		type(fat, R.id.EditText02, "85");
		click(fat, R.id.caculate);
		assertEquals("检测结果：I度肥胖", text(fat, R.id.bmi_txt));
	}

	@Test
	public void targetHeartRate() {
		HeartActivity heart = tile(R.id.heart, HeartActivity.class);
		type(heart, R.id.EditText02, "30");
		click(heart, R.id.caculate);
		// For age 30, 220 − 30 = 190; 152 and 114 are 80% and 60% of 190.
		assertEquals("最大心率：152.0  最小心率：114.0", text(heart, R.id.bmi_txt));
	}

	@Test
	public void dailyEnergyTakesOneFactorFromEachGroup() {
		HotActivity hot = tile(R.id.hot, HotActivity.class);
		type(hot, R.id.EditText02, "60");
		click(hot, R.id.RadioButton02);
		click(hot, R.id.radioButton1);
		click(hot, R.id.RadioButton03);
		click(hot, R.id.RadioButton044);
		click(hot, R.id.caculate);
		// One button is clicked in each factor group. For 60 kg the result of 1800 is 30 kcal per
		// kilogram.
		assertEquals("您每天所需要的热量：1800.0kcal", text(hot, R.id.bmi_txt));
	}

	@Test
	public void basalMetabolismForMenAndWomen() {
		JichudaixieActivity jichu = tile(R.id.jichu, JichudaixieActivity.class);
		type(jichu, R.id.EditText01, "175");
		type(jichu, R.id.EditText02, "70");
		type(jichu, R.id.EditText03, "30");
		click(jichu, R.id.nan);
		click(jichu, R.id.caculate);
		// The first case is selected with nan and the second with nv, and each gives its own
		// figure for the given height, weight and age.
		assertEquals("您的基础代谢率：1696.0大卡", text(jichu, R.id.bmi_txt));
		type(jichu, R.id.EditText01, "160");
		type(jichu, R.id.EditText02, "60");
		click(jichu, R.id.nv);
		click(jichu, R.id.caculate);
		assertEquals("您的基础代谢率：1362.0大卡", text(jichu, R.id.bmi_txt));
	}

	@Test
	public void standardWeight() {
		WeightActivity weight = tile(R.id.weight, WeightActivity.class);
		type(weight, R.id.EditText02, "170");
		click(weight, R.id.radioButton1);
		click(weight, R.id.caculate);
		// At 170 cm, radioButton1 gives 63.0 kg, which is (170 − 80) × 0.7, and RadioButton01
		// gives 60.0 kg, which is (170 − 70) × 0.6.
		assertEquals("您的标准体重：63.0KG", text(weight, R.id.bmi_txt));
		click(weight, R.id.RadioButton01);
		click(weight, R.id.caculate);
		assertEquals("您的标准体重：60.0KG", text(weight, R.id.bmi_txt));
	}

	@Test
	public void valuesACalculatorCannotUseAreRefused() {
		BMIActivity bmi = tile(R.id.bmi, BMIActivity.class);
		type(bmi, R.id.EditText01, "0");
		type(bmi, R.id.EditText02, "70");
		click(bmi, R.id.caculate);
		assertEquals("请输入合法的身高和体重", ShadowToast.getTextOfLatestToast());
		FatActivity fat = tile(R.id.fat, FatActivity.class);
		type(fat, R.id.EditText01, "0");
		type(fat, R.id.EditText02, "70");
		click(fat, R.id.caculate);
		assertEquals("请输入合法的身高和体重", ShadowToast.getTextOfLatestToast());
		JichudaixieActivity jichu = tile(R.id.jichu, JichudaixieActivity.class);
		type(jichu, R.id.EditText01, ".");
		type(jichu, R.id.EditText02, "70");
		type(jichu, R.id.EditText03, "30");
		click(jichu, R.id.caculate);
		assertEquals("请输入合法的身高、体重以及年龄", ShadowToast.getTextOfLatestToast());
		WeightActivity weight = tile(R.id.weight, WeightActivity.class);
		type(weight, R.id.EditText02, ".");
		click(weight, R.id.caculate);
		assertEquals("请输入合法的身高", ShadowToast.getTextOfLatestToast());
	}
}
