/*
 * Stand-in for the palmCenter SOAP web service that every data screen of the app calls; the real
 * server can't be had. A plain JDK HTTP server on loopback: a POST answers the SOAP 1.2 operation
 * palmCenter, dispatching on the OperType of its xmlString and computing each answer from the data
 * file (stubs/palmcenter/data.xml), its memory (accounts, mailed codes, orders, questions,
 * self-check records) and the request; a GET of /files/NAME serves stubs/palmcenter/files/NAME.
 * SELECT_SELF_MANAGE answers an account's self-check records newest first, as the charts expect.
 * Mail is not sent: each mail goes to the service's log.
 * Settings (system properties): palm.port (8082), palm.data, palm.files, palm.version, palm.days (the
 * booking window, 7).
 */
package palmcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PalmCenterService {
	static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";
	static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private final HttpServer server;
	private final Document data;
	private final File files;
	private final String filesUrl;
	private final Random random = new Random();
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private final List<String> log = new ArrayList<String>();

	public PalmCenterService(String host, int port, File dataFile, File files) throws Exception {
		this.data = new SAXReader().read(dataFile);
		this.files = files;
		for (Element e : data.getRootElement().elements("account"))
			accounts.put(e.attributeValue("ID_CARD"), attributes(e));
		for (Element e : data.getRootElement().elements("question"))
			questions.add(attributes(e));
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		filesUrl = "http://" + host + ":" + server.getAddress().getPort() + "/files/";
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		PalmCenterService service = new PalmCenterService("127.0.0.1", Integer.getInteger("palm.port", 8082),
				new File(System.getProperty("palm.data", "stubs/palmcenter/data.xml")),
				new File(System.getProperty("palm.files", "stubs/palmcenter/files")));
		System.out.println("palmCenter stand-in at " + service.url());
	}

	/** The address that Init.SERVICE_URL names. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/PalmCity/webservice/palmService?wsdl";
	}

	public void stop() {
		server.stop(0);
	}

	/** The service's log, mails included. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				String path = exchange.getRequestURI().getPath();
				File file = new File(files, path.substring(path.lastIndexOf('/') + 1));
				boolean found = path.startsWith("/files/") && file.isFile();
				synchronized (this) {
					log.add("GET " + path + (found ? " 200" : " 404"));
				}
				if (!found) {
					reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
				reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
				return;
			}
			Element envelope = DocumentHelper.parseText(new String(read(exchange.getRequestBody()), "UTF-8")).getRootElement();
			Element operation = envelope.element("Body").elements().get(0);
			String xmlString = operation.elementText("xmlString");
			String answer;
			synchronized (this) {
				answer = answer(DocumentHelper.parseText(xmlString).getRootElement().element("Request"));
			}
			String soap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12_NS
					+ "\"><soap:Body><ns:" + operation.getName() + "Response xmlns:ns=\"" + operation.getNamespaceURI()
					+ "\"><return>" + escape(answer) + "</return></ns:" + operation.getName()
					+ "Response></soap:Body></soap:Envelope>";
			reply(exchange, 200, "application/soap+xml;charset=utf-8", soap.getBytes("UTF-8"));
		} catch (Exception e) {
			String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12_NS
					+ "\"><soap:Body><soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
					+ "<soap:Reason><soap:Text xml:lang=\"en\">" + escape(String.valueOf(e)) + "</soap:Text></soap:Reason>"
					+ "</soap:Fault></soap:Body></soap:Envelope>";
			reply(exchange, 500, "application/soap+xml;charset=utf-8", fault.getBytes("UTF-8"));
		}
	}

	private String answer(Element request) {
		String type = request.attributeValue("OperType");
		Map<String, String> in = new HashMap<String, String>();
		for (Element e : request.elements())
			in.put(e.getName(), e.getTextTrim());
		log.add("request " + type + " " + in);
		StringBuilder out = new StringBuilder();
		String error = "";
		Element root = data.getRootElement();
		String idCard = in.containsKey("ID_CARD") ? in.get("ID_CARD") : in.get("IdCard");
		Map<String, String> account = accounts.get(idCard);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (String.valueOf(type)) {
		case "PALM_USER_EMAIL": {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(in.get("EMAIL"), code);
			mail(in.get("EMAIL"), "验证码：" + code);
			break;
		}
		case "PALM_USER": {
			if (!in.get("VCODE").equals(codes.get(in.get("EMAIL"))))
				error = "验证码错误，请重新获取";
			else if (account != null)
				error = "该身份证号已经注册";
			else {
				Map<String, String> a = new HashMap<String, String>();
				for (String f : new String[] { "ID_CARD", "WECHAT", "ID_XNH", "ID_YB", "PASSWORD", "EMAIL" })
					a.put(f, in.get(f));
				a.put("NAME", in.get("Name"));
				a.put("MPHONE", in.get("MPhone"));
				accounts.put(idCard, a);
				codes.remove(in.get("EMAIL"));
			}
			break;
		}
		case "PALM_LOGIN":
			if (account == null || !account.get("PASSWORD").equals(in.get("Password")))
				error = "身份证号或密码错误";
			else {
				for (String f : new String[] { "ID_CARD", "NAME", "MPHONE", "WECHAT", "ID_XNH", "ID_YB", "EMAIL" })
					el(out, f, account.get(f));
				el(out, "ORDER_STATUS", "1".equals(account.get("BARRED")) ? "1" : "0");
			}
			break;
		case "PALM_USER_PASSWORD":
			if (account == null)
				error = "该身份证号尚未注册";
			else {
				mail(account.get("EMAIL"), "您的密码：" + account.get("PASSWORD"));
				el(out, "EMAIL", account.get("EMAIL"));
			}
			break;
		case "PALM_USER_UPDATE_PASSWORD":
			if (account == null || !account.get("PASSWORD").equals(in.get("PASSWORD")))
				error = "原密码错误";
			else
				account.put("PASSWORD", in.get("NEWPASSWORD"));
			break;
		case "CHECKFORUPDATE": {
			Element update = root.element("update");
			out.append("<Update>");
			el(out, "BuildVersion", System.getProperty("palm.version", update.attributeValue("BuildVersion")));
			el(out, "UpdateLog", update.getTextTrim());
			el(out, "DownloadUrl", filesUrl + update.attributeValue("file"));
			el(out, "InternalVersion", update.attributeValue("InternalVersion"));
			out.append("</Update>");
			break;
		}
		case "HOSPITAL":
			for (Element h : root.elements("hospital")) {
				el(out, "HospitalId", h.attributeValue("id"));
				el(out, "HospitalName", h.attributeValue("name"));
				el(out, "Introduce", h.getTextTrim());
				el(out, "LogoUrl", filesUrl + h.attributeValue("logo"));
			}
			break;
		case "DEPT":
			for (Element d : find("dept", "hospital", in.get("HospitalId"))) {
				Element father = find("dept", "id", d.attributeValue("father")).stream().findFirst().orElse(null);
				out.append("<Dept>");
				el(out, "HospitalId", d.attributeValue("hospital"));
				el(out, "DeptId", d.attributeValue("id"));
				el(out, "DeptName", d.attributeValue("name"));
				el(out, "FatherId", d.attributeValue("father"));
				el(out, "FatherName", father == null ? "" : father.attributeValue("name"));
				el(out, "Introduce", d.getTextTrim());
				out.append("</Dept>");
			}
			break;
		case "QUERY_INSTRUCTION":
			el(out, "Instruction", root.elementText("instruction").trim());
			break;
		case "ORDERDATE": {
			Calendar day = Calendar.getInstance();
			for (int i = 0; i < Integer.getInteger("palm.days", 7); i++, day.add(Calendar.DATE, 1)) {
				String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
				boolean full = true;
				for (Element doctor : doctors(in.get("HospitalId"), in.get("DeptId")))
					full &= surplus(doctor, date) <= 0;
				out.append("<Date>");
				el(out, "HospitalId", in.get("HospitalId"));
				el(out, "DeptId", in.get("DeptId"));
				el(out, "OrderDate", date);
				el(out, "OrderFlag", full ? "1" : "0");
				out.append("</Date>");
			}
			break;
		}
		case "DOCTOR": {
			String date = in.get("OrderDate");
			for (Element doctor : doctors(in.get("HospitalId"), in.get("DeptId"))) {
				out.append("<Doctor>");
				el(out, "HospitalId", doctor.attributeValue("hospital"));
				el(out, "HospitalName", find("hospital", "id", doctor.attributeValue("hospital")).get(0).attributeValue("name"));
				el(out, "DeptId", doctor.attributeValue("dept"));
				el(out, "DeptName", find("dept", "id", doctor.attributeValue("dept")).get(0).attributeValue("name"));
				el(out, "DoctorName", doctor.attributeValue("name"));
				el(out, "DoctorId", doctor.attributeValue("id"));
				el(out, "Introduce", doctor.getTextTrim());
				el(out, "OrderDate", date);
				el(out, "WeekDay", weekDay(date));
				el(out, "AmPm", doctor.attributeValue("ampm"));
				el(out, "Titles", doctor.attributeValue("title"));
				el(out, "OperableNum", doctor.attributeValue("quota"));
				el(out, "SurplusNum", String.valueOf(surplus(doctor, date)));
				el(out, "Expert", doctor.attributeValue("expert"));
				out.append("</Doctor>");
			}
			if (out.length() == 0)
				error = "没有找到相关医生信息";
			break;
		}
		case "SAVE": {
			List<Element> doctor = find("doctor", "id", in.get("DoctorId"));
			if (account == null || "1".equals(account.get("BARRED")))
				error = "此帐号暂时无法预约";
			else if (doctor.isEmpty())
				error = "没有找到该医生";
			else if (order(idCard, in.get("DoctorId"), in.get("OrderDate")) != null)
				error = "您已经预约过该医生";
			else if (surplus(doctor.get(0), in.get("OrderDate")) <= 0)
				error = "对不起，此医生已经预约满额";
			else {
				in.put("IdCard", idCard);
				orders.add(in);
			}
			break;
		}
		case "QUERYORDER":
			out.append("<Orders>");
			for (Map<String, String> o : orders) {
				if (!o.get("IdCard").equals(idCard))
					continue;
				Element doctor = find("doctor", "id", o.get("DoctorId")).get(0);
				out.append("<Order>");
				for (String f : new String[] { "HospitalId", "DeptId", "DoctorId" })
					el(out, f, o.get(f));
				el(out, "Hospital", find("hospital", "id", o.get("HospitalId")).get(0).attributeValue("name"));
				el(out, "Dept", find("dept", "id", o.get("DeptId")).get(0).attributeValue("name"));
				el(out, "Doctor", doctor.attributeValue("name"));
				el(out, "OrderDate", o.get("OrderDate"));
				el(out, "WeekDay", weekDay(o.get("OrderDate")));
				el(out, "AmPm", "am".equals(doctor.attributeValue("ampm")) ? "上午" : "下午");
				el(out, "Cancel", o.get("OrderDate").compareTo(today) >= 0 ? "1" : "0");
				out.append("</Order>");
			}
			out.append("</Orders>");
			break;
		case "CANCELORDER": {
			Map<String, String> o = order(idCard, in.get("DoctorId"), in.get("OrderDate"));
			if (o == null)
				error = "没有找到该预约";
			else
				orders.remove(o);
			break;
		}
		case "JZXX_JZJL":
		case "GETPERINFO":
		case "JZXX_CFXX": {
			Element resident = find("resident", "ID_CARD", idCard).stream().findFirst().orElse(null);
			if (resident == null) {
				error = "没有找到您的健康档案";
				break;
			}
			if (type.equals("GETPERINFO"))
				copy(out, resident.element("Resident"));
			for (Element visit : resident.elements("Visit"))
				if (type.equals("JZXX_JZJL") || visit.elementText("ClinicId").equals(in.get("ClinicId"))
						&& visit.elementText("ResidentID").equals(in.get("ResidentID")))
					copy(out, visit);
			if (type.equals("JZXX_CFXX") && out.length() == 0)
				error = "没有找到本次就诊信息";
			break;
		}
		case "PALM_HEALTH_INFOMATION":
			for (Element n : root.elements("news")) {
				el(out, "TITLE", n.attributeValue("title"));
				el(out, "CONTENT", n.getTextTrim());
				el(out, "TIME", n.attributeValue("time"));
				el(out, "PIC", filesUrl + n.attributeValue("pic"));
				el(out, "CLASSIFICATION", n.attributeValue("classification"));
			}
			break;
		case "ADVISORY_ASK_QUESTION": {
			if (in.get("ASK_QUESTION").isEmpty()) {
				error = "提问内容不能为空";
				break;
			}
			Map<String, String> q = new HashMap<String, String>();
			q.put("ID_CARD", idCard);
			q.put("ASK_QUESTION", in.get("ASK_QUESTION"));
			q.put("ASK_PHONE", in.get("ASK_PHONE"));
			q.put("ASK_TIME", now);
			questions.add(q);
			break;
		}
		case "SELECT_ASK_QUESTION":
			for (Map<String, String> q : questions)
				if (q.get("ID_CARD").equals(idCard))
					for (String f : new String[] { "ASK_QUESTION", "ASK_TIME", "REPLY_NAME", "REPLY_TIME", "REPLY_CONTENT" })
						el(out, f, q.get(f));
			break;
		case "PALM_SELF_MANAGE": {
			Map<String, String> r = new HashMap<String, String>(in);
			r.put("SUBMIT_TIME", now);
			records.add(0, r);
			break;
		}
		case "SELECT_SELF_MANAGE":
			for (Map<String, String> r : records)
				if (r.get("ID_CARD").equals(idCard))
					for (String f : new String[] { "SUBMIT_TYPE", "SUBMIT_CONTENT", "SUBMIT_TIME" })
						el(out, f, r.get(f));
			break;
		default:
			error = "未知的业务类型：" + type;
		}
		return "<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg='" + escape(error) + "'>" + out
				+ "</Response></Body>";
	}

	private void mail(String address, String text) {
		log.add("mail to " + address + ": " + text);
		System.out.println("palmCenter mail to " + address + ": " + text);
	}

	private List<Element> find(String name, String attribute, String value) {
		List<Element> found = new ArrayList<Element>();
		for (Element e : data.getRootElement().elements(name))
			if (e.attributeValue(attribute).equals(value))
				found.add(e);
		return found;
	}

	private List<Element> doctors(String hospital, String dept) {
		List<Element> found = new ArrayList<Element>();
		for (Element doctor : find("doctor", "dept", dept))
			if (doctor.attributeValue("hospital").equals(hospital))
				found.add(doctor);
		return found;
	}

	private int surplus(Element doctor, String date) {
		int left = Integer.parseInt(doctor.attributeValue("quota"));
		for (Map<String, String> o : orders)
			if (o.get("DoctorId").equals(doctor.attributeValue("id")) && o.get("OrderDate").equals(date))
				left--;
		return left;
	}

	private Map<String, String> order(String idCard, String doctor, String date) {
		for (Map<String, String> o : orders)
			if (o.get("IdCard").equals(idCard) && o.get("DoctorId").equals(doctor) && o.get("OrderDate").equals(date))
				return o;
		return null;
	}

	private static String weekDay(String date) {
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			return WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	private static Map<String, String> attributes(Element e) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < e.attributeCount(); i++)
			map.put(e.attribute(i).getName(), e.attribute(i).getValue());
		return map;
	}

	/** Writes a data file element as it stands; LogoUrl and PIC name files of this service. */
	private void copy(StringBuilder out, Element e) {
		if (e.elements().isEmpty()) {
			boolean file = (e.getName().equals("LogoUrl") || e.getName().equals("PIC")) && e.getTextTrim().length() > 0;
			el(out, e.getName(), file ? filesUrl + e.getTextTrim() : e.getTextTrim());
			return;
		}
		out.append('<').append(e.getName()).append('>');
		for (Element child : e.elements())
			copy(out, child);
		out.append("</").append(e.getName()).append('>');
	}

	private static void el(StringBuilder out, String name, String value) {
		out.append('<').append(name).append('>').append(escape(value == null ? "" : value)).append("</").append(name)
				.append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) != -1;)
			buffer.write(chunk, 0, n);
		return buffer.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
