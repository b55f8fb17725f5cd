/*
 * Holds process-wide static settings and session state that other screens read and write directly:
 * version details for the update screen, the SOAP endpoint and operation, and the logged-in user's
 * profile and current booking selections.
 */
package com.quateza.utils;

public class Init {

	//当前构建版本
	public static String buildVersion="1.0.3";
	//内部版本
	public static String internalVersion="4209B02";
	/**
	 * Update shows this as the offered version, with neibuversion in brackets after it.
	 */
	public static String newversion="";
	public static String updatelogs="";
	/**
	 * Update downloads from this address to download.apk in the external storage root.
	 */
	public static String downloadurl="";
	public static String neibuversion="";
	//webservice WDSL地址
	public static String SERVICE_URL = System.getProperty("palm.service.url", "http://203.0.113.10:8082/PalmCity/webservice/palmService?wsdl");
	/**
	 * Used with methodName for every SOAP request; SERVICE_URL above can be replaced at startup
	 * through the palm.service.url system property.
	 */
	public static String SERVICE_NS = "http://ws.palm.example/";// 命名空间
	// 需要调用的方法
	public static String methodName = "palmCenter";
	
	//登陆人姓名
	public static String Name =" ";
	//登陆人姓别
	public static String Sex = "";
	//登陆人身份证
	public static String IdCard ="";
	//登陆人手机号码
	public static String Phone ="";
	//登陆人用户类型
	public static String Type ="";
	//登陆人用户昵称
	public static String Usercode ="";
	//登陆人用户状态
	public static String Status ="";
	//登陆人用户其他信息
	public static String Orgcode ="";
	//登陆用户微信信息
	public static String WECHAT ="";
	//登陆用户新农合信息
	public static String ID_XNH ="";
	//登陆用户医保信息
	public static String ID_YB ="";
	//登陆人电子邮件信息
	public static String EMAIL ="";
	//登陆人是否可以预约
	public static boolean canYuyue=false;
	//登陆人预约医院信息
	public static String hospital_profile ="";
	//登陆人预约科室信息
	public static String dept_profile ="";
	//登陆人预约时间信息
	public static String date_profile ="";
	//登陆人预约医生信息
	public static String doctor_profile ="";
	//登陆人来登陆之前的activity
	public static String ligin_from ="";
	//登陆人诊后登记详细数据
	public static String record_info ="";
	//登陆人诊疗详细数据
	public static String medical_info ="";
	//登陆人检验详细数据
	public static String check_info ="";
	
	//健康资讯中当前查看的资讯
    public static String news ="";
    //健康资讯中当前查看的资讯的标题
    public static String title ="";
    //健康资讯中查看的资讯类别
    public static String sort ="";
	
}
