/*
 * Shows one resident's health record, read from a remote SOAP service, as three swipeable pages
 * inside a ViewFlipper. onCreate inflates the three page layouts, wires the previous and next
 * buttons, and then calls loadUI. loadUI shows a progress dialog and starts a worker thread. The
 * thread sends a GETPERINFO request carrying Init.IdCard, parses the XML reply with XmlUtil, and
 * stores each value in a String field after passing it through getFinalValue. It then posts a
 * Runnable to the UI thread, which turns code values into display text by looking them up in the
 * local "basedata.db" and fills the TextViews on each page. A refresh repeats the whole sequence
 * and overwrites the same fields.
 */
package com.quateza.healthyFiles;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.models.BAOLOUQINGKUANG;
import com.quateza.models.CANJIQINGKUANG;
import com.quateza.models.CESUO;
import com.quateza.models.CESUOLEIXING;
import com.quateza.models.CHANGZHULEIXING;
import com.quateza.models.CHUFANGPAIFENG;
import com.quateza.models.DANGANLEIBIE;
import com.quateza.models.HUNYINZHUANGKUANG;
import com.quateza.models.HUODONGBUHUODONG;
import com.quateza.models.JIAZUSHI;
import com.quateza.models.JIAZUSHICHENGYUAN;
import com.quateza.models.JIEDAO;
import com.quateza.models.JIWANGSHI;
import com.quateza.models.JUWEIHUI;
import com.quateza.models.LAODONGQIANGDU;
import com.quateza.models.MINZU;
import com.quateza.models.QINCHULAN;
import com.quateza.models.RHXUEXING;
import com.quateza.models.SHI;
import com.quateza.models.WENHUACHENGDU;
import com.quateza.models.XIAN;
import com.quateza.models.XINGBIE;
import com.quateza.models.XUEXING;
import com.quateza.models.YAOWUGUOMINSHI;
import com.quateza.models.YILIAOFEIZHIFUFANGSHI;
import com.quateza.models.YINSHUI;
import com.quateza.models.YUHUZHUGUANXI;
import com.quateza.models.ZHENGJIANLEIXING;
import com.quateza.models.ZHIYE;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.permobile.QuatezaDB;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 个人信息页面
 */
public class PersonnalInfo extends QuatezaActivity {
	/**
	 * Set to the most recently created instance in onCreate and never cleared in this class, so it
	 * keeps referring to an activity after that activity has finished.
	 */
	public static PersonnalInfo instance;
	/**
	 * The click value matches the name of the back(View) method below, and the id matches the
	 * button in the personal_info layout.
	 */
	@QuatezaViewInject(click = "back", id = R.id.back)
	Button back;
	/**
	 * The click value names refresh(View), which re-runs the whole load.
	 */
	@QuatezaViewInject(click = "refresh", id = R.id.refresh)
	Button refresh;
	// ViewFlipper滑动工具类
	private ViewFlipper viewFlipper = null;

	/**
	 * Plays the fade animation on the tapped button, then closes the screen.
	 * overridePendingTransition is called right after finish() so the slide-out transition
	 * replaces the default one.
	 */
	public void back(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		v.startAnimation(shake);
		// The fade started on the button is cut short by finish(), so it is only briefly visible.
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Re-runs loadUI. Each tap opens a new progress dialog and starts another worker thread, and
	 * every thread writes into the same fields. Rapid taps can therefore interleave their results.
	 */
	public void refresh(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.alpha_action);
		v.startAnimation(shake);
		loadUI();
	}

	/**
	 * Makes the hardware back key close the screen with the same slide transition as the back
	 * button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		// The event is still passed to the superclass, for the back key too.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used only during onCreate to inflate the three page layouts.
	 */
	private LayoutInflater mLi;
	/**
	 * The pages are kept as fields because the UI-thread Runnable in loadUI searches for its
	 * TextViews inside a specific page. Looking up an id on the wrong page would return null.
	 */
	View step1;
	View step2;
	View step3;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		// Keeps the soft keyboard hidden when the screen opens. The pages are read-only displays.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Published before any loading starts, so the static reference exists as soon as onCreate
		// has run.
		instance = this;
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		mLi = LayoutInflater.from(this);
		// Inflated with a null parent, so layout parameters on the layout's root element are not
		// applied. The ViewFlipper then gives the page default parameters when addView is called.
		step1 = mLi.inflate(R.layout.personal_info_step1_gongwei, null);
		// The order of addView sets the page order: step1 is child 0, step2 is child 1 and step3
		// is child 2. showNext and showPrevious walk this order.
		viewFlipper.addView(step1);
		step2 = mLi.inflate(R.layout.personal_info_step2_gongwei, null);
		viewFlipper.addView(step2);
		step3 = mLi.inflate(R.layout.personal_info_step3_gongwei, null);
		viewFlipper.addView(step3);

		// ViewFlipper wraps around at the ends. Pressing previous on the first page shows the
		// third page, and pressing next on the last page returns to the first.
		Button pre = (Button) this.findViewById(R.id.pre);// 绑定pre按钮
		pre.setOnClickListener(new View.OnClickListener() { // 添加按钮监听
					public void onClick(View v) {
						Animation shake = AnimationUtils.loadAnimation(PersonnalInfo.this, R.anim.alpha_action);
						v.startAnimation(shake);
						// The in and out animations are set on every tap, before the switch. Both
						// buttons share one flipper, so the direction has to be chosen again each
						// time.
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(PersonnalInfo.this,
								R.anim.push_right_in));// 绑定Animation
														// 对象
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(PersonnalInfo.this,
								R.anim.push_right_out));
						// Moves to the child before the current one, wrapping from index 0 to
						// index 2.
						viewFlipper.showPrevious(); // 显示上一个component
					}
				});

		Button next = (Button) this.findViewById(R.id.next);// 绑定next按钮
		next.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation shake = AnimationUtils.loadAnimation(PersonnalInfo.this, R.anim.alpha_action);
						v.startAnimation(shake);
						// The left-pushing pair of animations makes the new page slide in from the
						// right, the mirror image of the previous button.
						viewFlipper.setInAnimation(AnimationUtils.loadAnimation(PersonnalInfo.this,
								R.anim.push_left_in)); // 绑定Animation 对象
						viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(PersonnalInfo.this, R.anim.push_left_out));
						// Moves to the next child, wrapping from index 2 back to index 0.
						viewFlipper.showNext();
					}
				});

		// Called last because the Runnable in loadUI needs step1, step2 and step3 to be inflated
		// already.
		loadUI();
	}

	/**
	 * Every field starts as "" rather than null. The UI code calls equals and split on them
	 * directly, and getFinalValue turns "no"/"null" replies into "" as well.
	 */
	private String ResidentID = "";// 居民ID
	private String FamilyID = "";// 家庭ID

	private String Hzsfzh = "";// 户主身份证号码

	private String Relation = "";// 与户主关系
	private String FileStatus = "";// 档案状态
	private String FileReason = "";// 活动/不活动档案原因
	private String ResidentName = "";// 姓名
	private String SexCD = "";// 性别CD
	private String CardType = "";// 证件类型CD
	private String CardID = "";// 证件号码
	private String BirthDay = "";// 出生日期
	private String SelfPhone = "";// 本人电话
	private String WorkUnit = "";// 工作单位
	private String RelaName = "";// 联系人姓名
	private String RelaPhone = "";// 联系人电话
	private String ResidentType = "";// 常住类型CD
	private String Folk = "";// 民族
	private String BloodCD = "";// 血型
	private String BloodRh = "";// Rh血型
	private String VocationCD = "";// 职业CD
	private String EducationCD = "";// 文化程度CD
	private String Intensity = "";// 劳动强度CD
	private String MarriageCD = "";// 婚姻状况CD
	/**
	 * For example, "1,3" is split into two codes. Each code is looked up separately, and the
	 * results are joined with line breaks.
	 */
	private String MedicalFeePay = "";// 医疗费用支付方式，多个","分割
	private String MedicalFeePayOther = "";// 其他医疗费支付方式
	private String InsuranceNum = "";// 医保号
	private String XnhNum = "";// 新农合号
	private String City = "";// 市
	private String District = "";// 县
	private String Street = "";// 街道
	private String Zone = "";// 居委会
	private String Detailed = "";// 详细地址
	private String Area = "";// 所属辖区

	private String FileType = "";// 档案类别CD
	/**
	 * Only the exact value "1" turns on the allergy list. Any other value, including "", shows
	 * "无".
	 */
	private String Gms = "";// 药物过敏史（1:有）
	private String YGms = "";// 过敏药物CD，多个","分割
	private String GmsOther = "";// 药物过敏史其他
	private String Bls = "";// 暴露史（1:有）
	private String Ybls = "";// 从事有毒有害物品作业CD，多个","分割
	private String BlsSx = "";// 暴露史-射线
	private String BlsDw = "";// 暴露史-毒物
	private String BlsHxp = "";// 暴露史-化学品
	private String Ycbs = "";// 遗传病史标识
	private String YcbsJb = "";// 遗传病史-疾病
	private String Ywcj = "";// 残疾
	private String Cjmc = "";// 残疾名称，多个","分割
	private String Cjqt = "";// 残疾其他

	private String Ywjbs = "";// 既往疾病史

	/**
	 * Split on commas. Each code is shown followed by two spaces, not joined with line breaks like
	 * the other lists.
	 */
	private String Jbbm = "";// 疾病代码，多个","分割

	private String Exzl = "";// 恶性肿瘤

	private String Jbqt = "";// 其他疾病名称
	private String Zybqt = "";// 其他职业病名称

	private String Qzsj = "";// 确诊时间

	private String Ywss = "";// 手术史
	private String OperationName = "";// 手术名称
	private String OperationTime = "";// 手术时间

	private String Ywws = "";// 外伤史
	private String TraumaName = "";// 外伤名称

	private String TraumaTime = "";// 外伤时间

	private String Ywsxs = "";// 输血史
	private String TransfuseName = "";// 输血原因
	private String TransfuseTime = "";// 输血时间

	private String FamilyMember = "";// 家族史-与本人关系
	/**
	 * Resolved and shown whether or not any other flag is set. Unlike the allergy and exposure
	 * lists, this one has no "1" gate.
	 */
	private String JbCode = "";// 家族史疾病CD，多个","分割
	private String OtherName = "";// 疾病其他名称

	private String KitchenFanCD = "";// 厨房排风CD
	private String FuelCD = "";// 燃料
	private String WaterCD = "";// 饮用水
	private String ToiletType = "";// 厕所类型
	private String AnimalPlaceCD = "";// 禽畜栏CD

	private String Income = "";// 家庭人均收入
	private String House = "";// 住房类型
	private String FloorSpace = "";// 居住面积
	private String Toilet = "";// 厕所
	/**
	 * Compared against "1" only, so "" or any other value shows "否".
	 */
	private String IsDb = "";// 是否享受低保（1是）
	private String Oil = "";// 食用油
	private String Salt = "";// 食盐
	private String ExamenTime = "";// 调查时间

	private String CreateUser = "";// 创建人

	private String UpdateUser = "";// 修改人

	private String CreateRegion = "";

	/**
	 * Runs the network call on a new thread because the SOAP call blocks. ProgressDialog.show is
	 * given an empty title, an indeterminate spinner and cancelable=true, so the user can dismiss
	 * the dialog while the thread keeps running.
	 */
	public void loadUI() {
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在加载个人信息 …", true, true);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A new transport and envelope are built for every call, so concurrent refreshes
				// share no network state.
				HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
				// The envelope uses SOAP 1.2.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

				// The service namespace and method name come from Init. The whole request is a
				// single string parameter.
				SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);

				// The request is an XML document sent as text. With IdCard set to X, the body is
				// <Body><Request
				// OperType='GETPERINFO'><IdCard>X</IdCard><Name></Name></Request></Body>, and the
				// Name element is always sent empty.
				String xmlServiceBody = "<?xml version='1.0' encoding='utf-8'?>" + "<Body>" + "<Request OperType='GETPERINFO'>"
						+ "<IdCard>" + Init.IdCard + "</IdCard>" + "<Name></Name>" + "</Request>" + "</Body>";
				// The parameter name "xmlString" must match what the service method expects.
				request.addProperty("xmlString", xmlServiceBody);

				// The request object becomes the outgoing SOAP body, and ht.call fills
				// envelope.bodyIn with the reply.
				envelope.bodyOut = request;
				// Any exception in the block below, whether from network, parsing, casting or a
				// null value, ends in the single catch that reports a network failure.
				try {
					// 调用WebService
					ht.call(null, envelope);
					// If the service returns no response object, nothing is shown and no message
					// appears. The dialog is still dismissed at the end of run().
					if (envelope.getResponse() != null) {
						// 获取服务器响应返回的SoapObject
						SoapObject result = (SoapObject) envelope.bodyIn;

						// 将服务器响应返回的SoapObject转成String
						String responseString = result.getProperty(0).toString();
						// Logs the full reply to standard output, including the personal data it
						// contains.
						System.out.println("查询：" + responseString);
						// 解析返回的结果，errmsg为空表示查询成功
						String errmsg = XmlUtil.getErrorMsg(responseString);
						// Parses the reply once. The getBykey calls below then read values from
						// the same parsed XmlUtil instance.
						XmlUtil test = new XmlUtil(responseString);
						Element root = test.getRootElement();
						// Runs on the root before any getBykey call.
						test.getElementList(root);
						// A non-empty errmsg skips the whole field load and UI update and only
						// shows errmsg in a Toast.
						if ("".equals(errmsg)) {
							// Each value is read by its path under /Body/Response/Resident and
							// stored in a field. The UI Runnable reads these fields later. Fields
							// are assigned one by one, so a refresh running at the same time can
							// see a mix of old and new values.
							ResidentID = getFinalValue(test.getBykey("/Body/Response/Resident/ResidentID"));// 居民ID
							Hzsfzh = getFinalValue(test.getBykey("/Body/Response/Resident/Hzsfzh"));// 户主身份证号码
							FamilyID = getFinalValue(test.getBykey("/Body/Response/Resident/FamilyID"));// 家庭ID
							Relation = getFinalValue(test.getBykey("/Body/Response/Resident/Relation"));// 与户主关系
							FileStatus = getFinalValue(test.getBykey("/Body/Response/Resident/FileStatus"));// 档案状态
							FileReason = getFinalValue(test.getBykey("/Body/Response/Resident/FileReason"));// 档案状态原因
							ResidentName = getFinalValue(test.getBykey("/Body/Response/Resident/ResidentName"));// 姓名
							SexCD = getFinalValue(test.getBykey("/Body/Response/Resident/SexCD"));// 性别
							CardType = getFinalValue(test.getBykey("/Body/Response/Resident/CardType"));// 证件类型
							CardID = getFinalValue(test.getBykey("/Body/Response/Resident/CardID"));// 证件号码
							BirthDay = getFinalValue(test.getBykey("/Body/Response/Resident/BirthDay"));// 出生日期
							SelfPhone = getFinalValue(test.getBykey("/Body/Response/Resident/SelfPhone"));// 本人电话
							WorkUnit = getFinalValue(test.getBykey("/Body/Response/Resident/WorkUnit"));// 工作单位
							RelaName = getFinalValue(test.getBykey("/Body/Response/Resident/RelaName"));// 联系人姓名
							RelaPhone = getFinalValue(test.getBykey("/Body/Response/Resident/RelaPhone"));// 联系人电话
							ResidentType = getFinalValue(test.getBykey("/Body/Response/Resident/ResidentType"));// 常住类型
							Folk = getFinalValue(test.getBykey("/Body/Response/Resident/Folk"));// 民族
							BloodCD = getFinalValue(test.getBykey("/Body/Response/Resident/BloodCD"));// 血型
							BloodRh = getFinalValue(test.getBykey("/Body/Response/Resident/BloodRh"));// Rh血型
							VocationCD = getFinalValue(test.getBykey("/Body/Response/Resident/VocationCD"));// 职业CD
							EducationCD = getFinalValue(test.getBykey("/Body/Response/Resident/EducationCD"));// 文化程度CD
							Intensity = getFinalValue(test.getBykey("/Body/Response/Resident/Intensity"));// 劳动强度CD
							MarriageCD = getFinalValue(test.getBykey("/Body/Response/Resident/MarriageCD"));// 婚姻状况
							MedicalFeePay = getFinalValue(test.getBykey("/Body/Response/Resident/MedicalFeePay"));// 医疗费用支付方式
							MedicalFeePayOther = getFinalValue(test.getBykey("/Body/Response/Resident/MedicalFeePayOther"));// 医疗费用其他支付方式
							InsuranceNum = getFinalValue(test.getBykey("/Body/Response/Resident/InsuranceNum"));// 医保号
							XnhNum = getFinalValue(test.getBykey("/Body/Response/Resident/XnhNum"));// 新农合号
							City = getFinalValue(test.getBykey("/Body/Response/Resident/City"));// 市
							District = getFinalValue(test.getBykey("/Body/Response/Resident/District"));// 县
							Street = getFinalValue(test.getBykey("/Body/Response/Resident/Street"));// 街道
							Zone = getFinalValue(test.getBykey("/Body/Response/Resident/Zone"));// 居委会
							Detailed = getFinalValue(test.getBykey("/Body/Response/Resident/Detailed"));// 详细地址
							Area = getFinalValue(test.getBykey("/Body/Response/Resident/Area"));// 所属辖区
							FileType = getFinalValue(test.getBykey("/Body/Response/Resident/FileType"));// 档案类别
							Gms = getFinalValue(test.getBykey("/Body/Response/Resident/Gms"));// 药物过敏史
							YGms = getFinalValue(test.getBykey("/Body/Response/Resident/YGms"));// 过敏药物CD，多个","分割
							GmsOther = getFinalValue(test.getBykey("/Body/Response/Resident/GmsOther"));// 药物过敏史其他
							Bls = getFinalValue(test.getBykey("/Body/Response/Resident/Bls"));// 暴露史
							Ybls = getFinalValue(test.getBykey("/Body/Response/Resident/Ybls"));// 从事有毒有害物品作业CD，多个","分割
							BlsSx = getFinalValue(test.getBykey("/Body/Response/Resident/BlsSx"));// 暴露史-射线
							BlsDw = getFinalValue(test.getBykey("/Body/Response/Resident/BlsDw"));// 暴露史-毒物
							BlsHxp = getFinalValue(test.getBykey("/Body/Response/Resident/BlsHxp"));// 暴露史-化学品
							Ycbs = getFinalValue(test.getBykey("/Body/Response/Resident/Ycbs"));// 遗传病史
							YcbsJb = getFinalValue(test.getBykey("/Body/Response/Resident/YcbsJb"));// 遗传病史疾病
							Ywcj = getFinalValue(test.getBykey("/Body/Response/Resident/Ywcj"));// 残疾
							Cjmc = getFinalValue(test.getBykey("/Body/Response/Resident/Cjmc"));// 残疾名称，多个","分割
							Cjqt = getFinalValue(test.getBykey("/Body/Response/Resident/Cjqt"));// 残疾其他
							Ywjbs = getFinalValue(test.getBykey("/Body/Response/Resident/Ywjbs"));// 既往疾病史

							// Disease details sit one level deeper, under Diseases/Disease. Each
							// field is read through a single path.
							Jbbm = getFinalValue(test.getBykey("/Body/Response/Resident/Diseases/Disease/Jbbm"));// 疾病代码
							Exzl = getFinalValue(test.getBykey("/Body/Response/Resident/Diseases/Disease/Exzl"));// 恶性肿瘤
							Jbqt = getFinalValue(test.getBykey("/Body/Response/Resident/Diseases/Disease/Jbqt"));// 其他疾病名称
							Zybqt = getFinalValue(test.getBykey("/Body/Response/Resident/Diseases/Disease/Zybqt"));// 其他职业病名称

							Qzsj = getFinalValue(test.getBykey("/Body/Response/Resident/Diseases/Disease/Qzsj"));// 确诊时间

							Ywss = getFinalValue(test.getBykey("/Body/Response/Resident/Ywss"));// 手术史
							// Operations, Traumas, Transfuses and FamilyHistorys are read the same
							// way, one path per value under their container element.
							OperationName = getFinalValue(test.getBykey("/Body/Response/Resident/Operations/Operation/OperationName"));// 手术名称
							OperationTime = getFinalValue(test.getBykey("/Body/Response/Resident/Operations/Operation/OperationTime"));// 手术时间
							Ywws = getFinalValue(test.getBykey("/Body/Response/Resident/Ywws"));// 外伤史
							TraumaName = getFinalValue(test.getBykey("/Body/Response/Resident/Traumas/Trauma/TraumaName"));// 外伤名称
							TraumaTime = getFinalValue(test.getBykey("/Body/Response/Resident/Traumas/Trauma/TraumaTime"));// 外伤时间
							Ywsxs = getFinalValue(test.getBykey("/Body/Response/Resident/Ywsxs"));// 输血史
							TransfuseName = getFinalValue(test.getBykey("/Body/Response/Resident/Transfuses/Transfuse/TransfuseName"));// 输血原因
							TransfuseTime = getFinalValue(test.getBykey("/Body/Response/Resident/Transfuses/Transfuse/TransfuseTime"));// 输血时间
							FamilyMember = getFinalValue(test.getBykey("/Body/Response/Resident/FamilyHistorys/FamilyHistory/FamilyMember"));// 家族成员
							JbCode = getFinalValue(test.getBykey("/Body/Response/Resident/FamilyHistorys/FamilyHistory/JbCode"));// 家族史疾病代码
							OtherName = getFinalValue(test.getBykey("/Body/Response/Resident/FamilyHistorys/FamilyHistory/OtherName"));// 其他名称
							Income = getFinalValue(test.getBykey("/Body/Response/Resident/Income"));// 家庭人均收入
							House = getFinalValue(test.getBykey("/Body/Response/Resident/House"));// 住房类型
							FloorSpace = getFinalValue(test.getBykey("/Body/Response/Resident/FloorSpace"));// 居住面积
							Toilet = getFinalValue(test.getBykey("/Body/Response/Resident/Toilet"));// 厕所
							ToiletType = getFinalValue(test.getBykey("/Body/Response/Resident/ToiletType"));// 厕所类型
							IsDb = getFinalValue(test.getBykey("/Body/Response/Resident/IsDb"));// 是否享受低保
							Oil = getFinalValue(test.getBykey("/Body/Response/Resident/Oil"));// 食用油
							Salt = getFinalValue(test.getBykey("/Body/Response/Resident/Salt"));// 食盐

							KitchenFanCD = getFinalValue(test.getBykey("/Body/Response/Resident/KitchenFanCD"));// 厨房排风CD
							WaterCD = getFinalValue(test.getBykey("/Body/Response/Resident/WaterCD"));// 饮用水
							FuelCD = getFinalValue(test.getBykey("/Body/Response/Resident/FuelCD"));// 燃料
							AnimalPlaceCD = getFinalValue(test.getBykey("/Body/Response/Resident/AnimalPlaceCD"));// 禽畜栏CD

							ExamenTime = getFinalValue(test.getBykey("/Body/Response/Resident/ExamenTime"));// 调查时间

							CreateUser = getFinalValue(test.getBykey("/Body/Response/Resident/CreateUser"));// 新建人

							UpdateUser = getFinalValue(test.getBykey("/Body/Response/Resident/UpdateUser"));// 修改人

							// Stored like the other values. The display code below does not read
							// it.
							CreateRegion = getFinalValue(test.getBykey("/Body/Response/Resident/CreateRegion"));

							// The database is opened on the worker thread, but every query on it
							// runs inside the Runnable, that is, on the UI thread.
							final QuatezaDB db = QuatezaDB.create(PersonnalInfo.this, "basedata.db");
							// 在UI线程中更新界面
							PersonnalInfo.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Pattern for coded fields: query the lookup table
											// with "id=" plus the stored code and take the first
											// row. Any exception is swallowed, for example an
											// empty result list or an empty code producing the
											// clause "id=". In that case the TextView keeps
											// whatever text it had before: the layout default or
											// the last successful load.
											TextView yuhuzhuguanxi = (TextView) step1.findViewById(R.id.yuhuzhuguanxi);
											try {
												// This table's display text comes from
												// getRelation(). The other tables use getContent().
												yuhuzhuguanxi.setText(((YUHUZHUGUANXI) db.findAllByWhere(YUHUZHUGUANXI.class, "id="
														+ Relation).get(0)).getRelation());
											} catch (Exception e) {

											}

											TextView huzhushenfenzhenghao = (TextView) step1.findViewById(R.id.huzhushenfenzhenghao);
											// Free-text values such as this one are shown exactly
											// as received, with no lookup.
											huzhushenfenzhenghao.setText(Hzsfzh);

											TextView danganzhuangtai = (TextView) step1.findViewById(R.id.danganzhuangtai);
											try {
												danganzhuangtai.setText(((HUODONGBUHUODONG) db.findAllByWhere(HUODONGBUHUODONG.class,
														"id=" + FileStatus).get(0)).getContent());
											} catch (Exception e) {
											}

											TextView xingming = (TextView) step1.findViewById(R.id.xingming);
											xingming.setText(ResidentName);
											TextView xingbie = (TextView) step1.findViewById(R.id.xingbie);
											try {
												xingbie.setText(((XINGBIE) db.findAllByWhere(XINGBIE.class, "id=" + SexCD).get(0))
														.getContent());
											} catch (Exception e) {
											}
											TextView zhengjianleixing = (TextView) step1.findViewById(R.id.zhengjianleixing);
											try {
												zhengjianleixing.setText(((ZHENGJIANLEIXING) db.findAllByWhere(ZHENGJIANLEIXING.class,
														"id=" + CardType).get(0)).getContent());
											} catch (Exception e) {
											}
											TextView zhengjianhaoma = (TextView) step1.findViewById(R.id.zhengjianhaoma);
											zhengjianhaoma.setText(CardID);
											TextView chushengriqi = (TextView) step1.findViewById(R.id.chushengriqi);
											chushengriqi.setText(BirthDay);
											TextView lianxidianhua = (TextView) step1.findViewById(R.id.lianxidianhua);
											lianxidianhua.setText(SelfPhone);

											TextView lianxirenxingming = (TextView) step1.findViewById(R.id.lianxirenxingming);
											lianxirenxingming.setText(RelaName);
											TextView lianxirendianhua = (TextView) step1.findViewById(R.id.lianxirendianhua);
											lianxirendianhua.setText(RelaPhone);

											TextView gongzuodanwei = (TextView) step1.findViewById(R.id.gongzuodanwei);
											gongzuodanwei.setText(WorkUnit);

											TextView changzhuleixing = (TextView) step1.findViewById(R.id.changzhuleixing);
											try {
												changzhuleixing.setText(((CHANGZHULEIXING) db.findAllByWhere(CHANGZHULEIXING.class,
														"id=" + ResidentType).get(0)).getContent());
											} catch (Exception e) {
											}
											TextView minzu = (TextView) step1.findViewById(R.id.minzu);
											try {
												minzu
														.setText(((MINZU) db.findAllByWhere(MINZU.class, "id=" + Folk).get(0))
																.getContent());
											} catch (Exception e) {
											}
											TextView xuexing = (TextView) step1.findViewById(R.id.xuexing);
											try {
												xuexing.setText(((XUEXING) db.findAllByWhere(XUEXING.class, "id=" + BloodCD).get(0))
														.getContent());
											} catch (Exception e) {
											}
											TextView rh = (TextView) step1.findViewById(R.id.rh);
											try {
												rh.setText(((RHXUEXING) db.findAllByWhere(RHXUEXING.class, "id=" + BloodRh).get(0))
														.getContent());
											} catch (Exception e) {
											}
											TextView zhiye = (TextView) step1.findViewById(R.id.zhiye);
											try {
												zhiye.setText(((ZHIYE) db.findAllByWhere(ZHIYE.class, "id=" + VocationCD).get(0))
														.getContent());
											} catch (Exception e) {
											}
											TextView wenhuachengdu = (TextView) step1.findViewById(R.id.wenhuachengdu);
											try {
												wenhuachengdu.setText(((WENHUACHENGDU) db.findAllByWhere(WENHUACHENGDU.class,
														"id=" + EducationCD).get(0)).getContent());
											} catch (Exception e) {
											}
											TextView laodongqiangdu = (TextView) step1.findViewById(R.id.laodongqiangdu);
											try {
												laodongqiangdu.setText(((LAODONGQIANGDU) db.findAllByWhere(LAODONGQIANGDU.class,
														"id=" + Intensity).get(0)).getContent());
											} catch (Exception e) {
											}
											TextView hunyinzhuangkuang = (TextView) step1.findViewById(R.id.hunyinzhuangkuang);
											try {
												hunyinzhuangkuang.setText(((HUNYINZHUANGKUANG) db.findAllByWhere(
														HUNYINZHUANGKUANG.class, "id=" + MarriageCD).get(0)).getContent());
											} catch (Exception e) {
											}
											// Multi-value fields are split on commas and each code
											// is resolved separately. For example, "2,4" gives
											// content(2) + "\n" + content(4). A code that fails
											// lookup is skipped. If the last code fails, the
											// previous entry's trailing "\n" remains.
											TextView yiliaofeiyongzhifufangshi = (TextView) step1
													.findViewById(R.id.yiliaofeiyongzhifufangshi);
											// contain and contains are reused by every multi-value
											// block below, so each block resets them before use.
											String contain = "";
											// An empty string still splits into one element "",
											// which fails lookup. The joined text then stays "".
											String[] contains = MedicalFeePay.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													// A newline is added after every element except the
													// last, so the joined text has no trailing separator
													// when all lookups succeed.
													if (i != contains.length - 1) {
														contain += ((YILIAOFEIZHIFUFANGSHI) db.findAllByWhere(YILIAOFEIZHIFUFANGSHI.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((YILIAOFEIZHIFUFANGSHI) db.findAllByWhere(YILIAOFEIZHIFUFANGSHI.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											// The "other" line is always appended, even when
											// contain is empty. With MedicalFeePay "" and no other
											// method, the text becomes "\n[其他支付方式]无".
											if (MedicalFeePayOther.equals("")) {
												yiliaofeiyongzhifufangshi.setText(contain + "\n[其他支付方式]无");
											} else {
												yiliaofeiyongzhifufangshi.setText(contain + "\n【其他支付方式】" + MedicalFeePayOther);
											}

											// From here on, TextViews are looked up in step2, the
											// second page.
											TextView yiliaobaoxianhao = (TextView) step2.findViewById(R.id.yiliaobaoxianhao);
											yiliaobaoxianhao.setText(InsuranceNum);
											TextView xinnonghehao = (TextView) step2.findViewById(R.id.xinnonghehao);
											xinnonghehao.setText(XnhNum);
											TextView juzhudi = (TextView) step2.findViewById(R.id.juzhudi);
											// The four address parts are looked up by "code="
											// instead of "id=", all in one try. If any one part
											// fails, the whole address stays unchanged, including
											// Detailed.
											try {
												String city = ((SHI) db.findAllByWhere(SHI.class, "code=" + City).get(0)).getContent();
												String district = ((XIAN) db.findAllByWhere(XIAN.class, "code=" + District).get(0))
														.getContent();
												String street = ((JIEDAO) db.findAllByWhere(JIEDAO.class, "code=" + Street).get(0))
														.getContent();
												String zone = ((JUWEIHUI) db.findAllByWhere(JUWEIHUI.class, "code=" + Zone).get(0))
														.getContent();
												// Parts are joined with single spaces in the order
												// city, district, street, zone, detail.
												juzhudi.setText(city + " " + district + " " + street + " " + zone + " "
														+ Detailed);
											} catch (Exception e) {
											}

											TextView danganleibie = (TextView) step2.findViewById(R.id.danganleibie);
											try {
												danganleibie.setText(((DANGANLEIBIE) db.findAllByWhere(DANGANLEIBIE.class,
														"id=" + FileType).get(0)).getContent());
											} catch (Exception e) {
											}
											TextView yaowuguominshi = (TextView) step2.findViewById(R.id.yaowuguominshi);
											// The code list is resolved only when Gms is exactly
											// "1"; otherwise the text starts as "无".
											if (Gms.equals("1")) {
												contain = "";
												contains = YGms.split(",");
												for (int i = 0; i < contains.length; i++) {
													try {
														if (i != contains.length - 1) {
															contain += ((YAOWUGUOMINSHI) db.findAllByWhere(YAOWUGUOMINSHI.class,
																	"id=" + contains[i]).get(0)).getContent()
																	+ "\n";
														} else {
															contain += ((YAOWUGUOMINSHI) db.findAllByWhere(YAOWUGUOMINSHI.class,
																	"id=" + contains[i]).get(0)).getContent();
														}
													} catch (Exception e) {

													}
												}
												yaowuguominshi.setText(contain);
											} else {
												yaowuguominshi.setText("无");
											}
											// The "other allergy" line is appended in both
											// branches, reading back the text set just above with
											// getText().
											if (GmsOther.equals("")) {
												yaowuguominshi.setText(yaowuguominshi.getText() + "\n[过敏史其他]" + "无");
											} else {
												yaowuguominshi.setText(yaowuguominshi.getText() + "\n[过敏史其他]" + GmsOther);
											}
											TextView jiwangshijibing = (TextView) step2.findViewById(R.id.jiwangshijibing);
											// Only Ywjbs "1" builds the disease text; any other
											// value shows only "无".
											if (Ywjbs.equals("1")) {
												// Debug output of the raw code list.
												System.out.println("aaaaa1:" + Jbbm);
												contains = Jbbm.split(",");
												String txt_str = "";

												// Each code is followed by two spaces. A failed
												// lookup adds just the two spaces. For example,
												// "2,9" with 9 missing gives content(2) + "  " + "
												// ".
												for (int i = 0; i < contains.length; i++) {
													System.out.println("aaaaa:" + contains[i]);
													try {
														txt_str += ((JIWANGSHI) db.findAllByWhere(JIWANGSHI.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "  ";
													} catch (Exception e) {
														txt_str += "  ";
													}
												}
												jiwangshijibing.setText(txt_str);

												// Four labelled lines follow. Missing tumour, other
												// disease and occupational disease values show "无",
												// while a missing diagnosis time shows "未知".
												if (Exzl.equals("")) {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[恶性肿瘤]" + "无");
												} else {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[恶性肿瘤]" + Exzl);
												}
												if (Jbqt.equals("")) {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[其他疾病]" + "无");
												} else {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[其他疾病]" + Jbqt);
												}
												if (Zybqt.equals("")) {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[其他职业病]" + "无");
												} else {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[其他职业病]" + Zybqt);
												}
												if (Qzsj.equals("")) {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[确诊时间]" + "未知");
												} else {
													jiwangshijibing.setText(jiwangshijibing.getText() + "\n[确诊时间]" + Qzsj);
												}

											} else {
												jiwangshijibing.setText("无");
											}

											TextView jiwangshishoushu = (TextView) step2.findViewById(R.id.jiwangshishoushu);
											// Surgery, trauma and transfusion share one shape: if
											// the flag is "1", the text is cleared, then the name
											// and time lines are appended. Each line starts with
											// "\n", so the text begins with a blank line. Missing
											// parts show "未知". If the flag is anything but "1",
											// only "无" is shown.
											if (Ywss.equals("1")) {
												jiwangshishoushu.setText("");
												if (OperationName.equals("")) {
													jiwangshishoushu.setText(jiwangshishoushu.getText() + "\n[手术名称]" + "未知");
												} else {
													jiwangshishoushu.setText(jiwangshishoushu.getText() + "\n[手术名称]"
															+ OperationName);
												}
												if (OperationTime.equals("")) {
													jiwangshishoushu.setText(jiwangshishoushu.getText() + "\n[手术时间]" + "未知");
												} else {
													jiwangshishoushu.setText(jiwangshishoushu.getText() + "\n[手术时间]"
															+ OperationTime);
												}
											} else {
												jiwangshishoushu.setText("无");
											}
											// Trauma uses the same flag-then-two-lines layout as
											// surgery.
											TextView jiwangshiwaishang = (TextView) step2.findViewById(R.id.jiwangshiwaishang);
											if (Ywws.equals("1")) {
												jiwangshiwaishang.setText("");
												if (TraumaName.equals("")) {
													jiwangshiwaishang.setText(jiwangshiwaishang.getText() + "\n[外伤名称]" + "未知");
												} else {
													jiwangshiwaishang.setText(jiwangshiwaishang.getText() + "\n[外伤名称]"
															+ TraumaName);
												}
												if (TraumaTime.equals("")) {
													jiwangshiwaishang.setText(jiwangshiwaishang.getText() + "\n[外伤时间]" + "未知");
												} else {
													jiwangshiwaishang.setText(jiwangshiwaishang.getText() + "\n[外伤时间]"
															+ TraumaTime);
												}
											} else {
												jiwangshiwaishang.setText("无");
											}
											// Transfusion uses the same flag-then-two-lines layout
											// as surgery.
											TextView jiwangshishuxue = (TextView) step2.findViewById(R.id.jiwangshishuxue);
											if (Ywsxs.equals("1")) {
												jiwangshishuxue.setText("");
												if (TransfuseName.equals("")) {
													jiwangshishuxue.setText(jiwangshishuxue.getText() + "\n[输血原因]" + "未知");
												} else {
													jiwangshishuxue.setText(jiwangshishuxue.getText() + "\n[输血原因]"
															+ TransfuseName);
												}
												if (TransfuseTime.equals("")) {
													jiwangshishuxue.setText(jiwangshishuxue.getText() + "\n[输血时间]" + "未知");
												} else {
													jiwangshishuxue.setText(jiwangshishuxue.getText() + "\n[输血时间]"
															+ TransfuseTime);
												}
											} else {
												jiwangshishuxue.setText("无");
											}
											// The family history codes are always joined. If
											// nothing resolved, the text becomes "无" before the
											// labelled lines are added.
											TextView jizushicc = (TextView) step2.findViewById(R.id.jizushicc);
											contain = "";
											contains = JbCode.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((JIAZUSHI) db.findAllByWhere(JIAZUSHI.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((JIAZUSHI) db.findAllByWhere(JIAZUSHI.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											if (contain.equals("")) {
												jizushicc.setText("无");
											} else {
												jizushicc.setText(contain);
											}
											// The family member is shown by looking up its code in
											// a separate table. A failed lookup leaves out the
											// whole [家族成员] line, instead of showing "未知".
											if (FamilyMember.equals("")) {
												jizushicc.setText(jizushicc.getText() + "\n[家族成员]" + "未知");
											} else {
												try {
													jizushicc.setText(jizushicc.getText()
															+ "\n[家族成员]"
															+ ((JIAZUSHICHENGYUAN) db.findAllByWhere(JIAZUSHICHENGYUAN.class,
																	"id=" + FamilyMember).get(0)).getContent());
												} catch (Exception e) {
												}
											}
											if (OtherName.equals("")) {
												jizushicc.setText(jizushicc.getText() + "\n[其他疾病]" + "无");
											} else {
												jizushicc.setText(jizushicc.getText() + "\n[其他疾病]" + OtherName);
											}

											// Exposure codes are resolved only when Bls is "1".
											// Three labelled lines then follow for ray, poison and
											// chemical exposure, each showing "无" when empty.
											TextView baolushi = (TextView) step2.findViewById(R.id.baolushi);
											if (Bls.equals("1")) {
												contain = "";
												contains = Ybls.split(",");
												for (int i = 0; i < contains.length; i++) {
													try {
														if (i != contains.length - 1) {
															contain += ((BAOLOUQINGKUANG) db.findAllByWhere(BAOLOUQINGKUANG.class,
																	"id=" + contains[i]).get(0)).getContent()
																	+ "\n";
														} else {
															contain += ((BAOLOUQINGKUANG) db.findAllByWhere(BAOLOUQINGKUANG.class,
																	"id=" + contains[i]).get(0)).getContent();
														}
													} catch (Exception e) {

													}
												}
												baolushi.setText(contain);

												if (BlsSx.equals("")) {
													baolushi.setText(baolushi.getText() + "\n[暴露史射线]" + "无");
												} else {
													baolushi.setText(baolushi.getText() + "\n[暴露史射线]" + BlsSx);
												}
												if (BlsDw.equals("")) {
													baolushi.setText(baolushi.getText() + "\n[暴露史毒物]" + "无");
												} else {
													baolushi.setText(baolushi.getText() + "\n[暴露史毒物]" + BlsDw);
												}
												if (BlsHxp.equals("")) {
													baolushi.setText(baolushi.getText() + "\n[暴露史化学品]" + "无");
												} else {
													baolushi.setText(baolushi.getText() + "\n[暴露史化学品]" + BlsHxp);
												}
											} else {
												baolushi.setText("无");
											}

											// Shows the stored text directly, with no lookup, when
											// Ycbs is "1".
											TextView yichuan = (TextView) step2.findViewById(R.id.yichuan);
											if (Ycbs.equals("1")) {
												yichuan.setText(YcbsJb);
											} else {
												yichuan.setText("无");
											}
											// From here on, TextViews are looked up in step3. The
											// split runs before the flag check, but the codes are
											// used only when Ywcj is "1".
											TextView canjizhuangkuang = (TextView) step3.findViewById(R.id.canjizhuangkuang);
											contains = Cjmc.split(",");
											contain = "";
											if (Ywcj.equals("1")) {
												for (int i = 0; i < contains.length; i++) {
													try {
														if (i != contains.length - 1) {
															contain += ((CANJIQINGKUANG) db.findAllByWhere(CANJIQINGKUANG.class,
																	"id=" + contains[i]).get(0)).getContent()
																	+ "\n";
														} else {
															contain += ((CANJIQINGKUANG) db.findAllByWhere(CANJIQINGKUANG.class,
																	"id=" + contains[i]).get(0)).getContent();
														}
													} catch (Exception e) {
													}
												}
												canjizhuangkuang.setText(contain);
												// The "other disability" line is appended only
												// inside the Ywcj "1" branch.
												if (Cjqt.equals("")) {
													canjizhuangkuang.setText(canjizhuangkuang.getText() + "\n[其他残疾]" + "无");
												} else {
													canjizhuangkuang.setText(canjizhuangkuang.getText() + "\n[其他残疾]" + Cjqt);
												}
											} else {
												canjizhuangkuang.setText("无");
											}
											// The step3 household lists below have no "无"
											// fallback. An empty or entirely unresolved code list
											// leaves the TextView showing "".
											TextView chufangpaifengsheshi = (TextView) step3.findViewById(R.id.chufangpaifengsheshi);
											contain = "";
											contains = KitchenFanCD.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((CHUFANGPAIFENG) db.findAllByWhere(CHUFANGPAIFENG.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((CHUFANGPAIFENG) db.findAllByWhere(CHUFANGPAIFENG.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											chufangpaifengsheshi.setText(contain);
											// Drinking water codes are resolved and joined with
											// the same newline rule.
											TextView yinshuileixing = (TextView) step3.findViewById(R.id.yinshuileixing);
											contain = "";
											contains = WaterCD.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((YINSHUI) db.findAllByWhere(YINSHUI.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((YINSHUI) db.findAllByWhere(YINSHUI.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											yinshuileixing.setText(contain);
											// Fuel codes use the same join loop.
											TextView ranliaoleixing = (TextView) step3.findViewById(R.id.ranliaoleixing);
											contain = "";
											contains = FuelCD.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((CHUFANGPAIFENG) db.findAllByWhere(CHUFANGPAIFENG.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((CHUFANGPAIFENG) db.findAllByWhere(CHUFANGPAIFENG.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											ranliaoleixing.setText(contain);
											// Toilet codes use the same join loop.
											TextView cesuo2 = (TextView) step3.findViewById(R.id.cesuo2);
											contain = "";
											contains = Toilet.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((CESUO) db.findAllByWhere(CESUO.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((CESUO) db.findAllByWhere(CESUO.class, "id=" + contains[i])
																.get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											cesuo2.setText(contain);
											// Livestock pen codes use the same join loop.
											TextView qinchulan = (TextView) step3.findViewById(R.id.qinchulan);
											contain = "";
											contains = AnimalPlaceCD.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((QINCHULAN) db.findAllByWhere(QINCHULAN.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((QINCHULAN) db.findAllByWhere(QINCHULAN.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											qinchulan.setText(contain);

											// Housing codes use the same join loop.
											TextView zhufangleixing = (TextView) step3.findViewById(R.id.zhufangleixing);
											contain = "";
											contains = House.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((QINCHULAN) db.findAllByWhere(QINCHULAN.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((QINCHULAN) db.findAllByWhere(QINCHULAN.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											zhufangleixing.setText(contain);

											// Toilet type codes use the same join loop.
											TextView cesuoleixing = (TextView) step3.findViewById(R.id.cesuoleixing);
											contain = "";
											contains = ToiletType.split(",");
											for (int i = 0; i < contains.length; i++) {
												try {
													if (i != contains.length - 1) {
														contain += ((CESUOLEIXING) db.findAllByWhere(CESUOLEIXING.class,
																"id=" + contains[i]).get(0)).getContent()
																+ "\n";
													} else {
														contain += ((CESUOLEIXING) db.findAllByWhere(CESUOLEIXING.class,
																"id=" + contains[i]).get(0)).getContent();
													}
												} catch (Exception e) {

												}
											}
											cesuoleixing.setText(contain);
											// Debug output of the income value.
											System.out.println("Income:" + Income);

											TextView jiatingrenjunshouru = (TextView) step3.findViewById(R.id.jiatingrenjunshouru);
											// Income is shown exactly as received, with no unit
											// and no formatting.
											jiatingrenjunshouru.setText(Income);

											TextView shifoudibao = (TextView) step3.findViewById(R.id.shifoudibao);

											if (IsDb.equals("1")) {
												shifoudibao.setText("是");
											} else {
												shifoudibao.setText("否");
											}

											TextView youyanliang = (TextView) step3.findViewById(R.id.youyanliang);

											// The two values are shown raw on separate lines. For
											// example, Oil "25" and Salt "6" give "油：25\n盐：6".
											youyanliang.setText("油：" + Oil + "\n盐：" + Salt);

											TextView diaochashijian = (TextView) step3.findViewById(R.id.diaochashijian);
											// Survey time is shown exactly as received.
											diaochashijian.setText(ExamenTime);
										}
									});

						} else {
							// errmsg is the server's message. It is shown for Toast.LENGTH_LONG
							// and all fields keep their previous values.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(PersonnalInfo.this, errmsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				} catch (Exception e) {
					// This path also handles parse and cast errors, not only network ones, so the
					// message can name the network even when the connection worked.
					dialog.dismiss();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(PersonnalInfo.this, "网络连接失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
				// Reached on every path. It runs right after the UI Runnable is posted, so the
				// dialog can close before the pages are filled.
				dialog.dismiss();
			}
		};
		// The thread is not kept or stopped, so it keeps running if the user leaves the screen.
		thread.start();
	}

	/**
	 * Turns the placeholder replies "no" and "null" into "", so the UI sees one empty marker. Any
	 * other value is returned unchanged; for example, "null" becomes "" and "13800" stays "13800".
	 * The check is case-sensitive, so "NULL" is kept as text.
	 */
	public String getFinalValue(String str) {
		if (str.equals("no") || str.equals("null")) {
			return "";
		} else {
			return str;
		}
	}
}
