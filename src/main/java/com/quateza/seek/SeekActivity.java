/*
 * Shows a chat-style list of the questions the user has asked and the replies to them, and lets
 * the user post a new question. loadSeek runs from onCreate and from refresh. It sends a
 * SELECT_ASK_QUESTION request over SOAP on a worker thread, splits the comma-joined response
 * fields, and posts question views and reply views into the mother layout on the UI thread.
 * seek_btn sends an ADVISORY_ASK_QUESTION request the same way and, on success, appends only the
 * new question locally. Both show a progress dialog while the request runs and report server
 * errors or failures with toasts.
 */
package com.quateza.seek;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SeekActivity extends QuatezaActivity
{
    /**
     * Question text typed by the user; seek_btn reads it for the empty check, from the worker
     * thread for the request body, and on the UI thread for the new question view.
     */
    @QuatezaViewInject(id = R.id.seek_txt)
    EditText seek_txt;
    @QuatezaViewInject(click = "back", id = R.id.back)
    Button back;
    @QuatezaViewInject(click = "seek_btn", id = R.id.seek_btn)
    Button seek_btn;
    /**
     * Container for the conversation: loadSeek and seek_btn append inflated views to it, and
     * refresh empties it before reloading.
     */
    @QuatezaViewInject(id = R.id.date_root)
    LinearLayout mother;
    @QuatezaViewInject(click = "refresh", id = R.id.refresh)
    Button refresh;

    /**
     * Assigned in onCreate; being static, it refers to the most recently created SeekActivity.
     */
    public static SeekActivity instance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_main);
        // Keeps the soft keyboard from opening on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        instance=this;
        // Loads the existing questions at once, so the list fills without the user pressing
        // refresh.
        loadSeek();

    }

    // 转义用户输入中的XML特殊字符
    private static String escapeXml(String text) {
        // "&" must be replaced first; otherwise the "&" of entities added by later replacements
        // would be escaped again, e.g. "<" would become "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Click handler for the send button. Empty input is rejected with a toast before any dialog or
     * thread starts. Otherwise the request runs off the UI thread, and every view change is posted
     * back with runOnUiThread because views may only be touched on the UI thread.
     */
    public void seek_btn(View v) {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(SeekActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);
        if(seek_txt.getText().toString().equals("")) {
            Toast.makeText(SeekActivity.this, "请输入提问内容！", Toast.LENGTH_LONG).show();
            return;

        }
        // 网络请求框
        final ProgressDialog dialog = ProgressDialog.show(SeekActivity.this, "","正在加载，请稍后 …",true,true);

        // 开辟线程为了能同时操作请求框和网络连接
       new Thread(){
            public void run() {
                // The endpoint URL, namespace and method name come from Init; the server takes one
                // string property, xmlString, holding a whole XML request document.
                final HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                // The question goes through escapeXml, so "a<b" is sent as a&lt;b and cannot break
                // the document's structure; ASK_SUPPLE is always sent empty.
                SoapObject rpc = new SoapObject(Init.SERVICE_NS, Init.methodName);
                // 设置调用的方法及参数
                rpc.addProperty("xmlString", "<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='ADVISORY_ASK_QUESTION'><ID_CARD>" + Init.IdCard + "</ID_CARD><ASK_QUESTION>" + escapeXml(seek_txt.getText().toString()) + "</ASK_QUESTION><ASK_SUPPLE></ASK_SUPPLE><ASK_PHONE>" + Init.Phone + "</ASK_PHONE></Request></Body>");
                // 使用RPC运程调用
                envelope.bodyOut = rpc;
                try {
                    ht.call(null, envelope);
                    // With no response, no view or toast is shown; the user only sees the dialog
                    // close at the end of run.
                    if (envelope.getResponse() != null) {
                        // 从运程中得到数据
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        //得到返回的Xml字符串
                        String responseString = result.getProperty(0).toString();
                        System.out.println(responseString);
                        //得到错误信息，判断有无错误
                        String errmsg = XmlUtil.getErrorMsg(responseString);
                        System.out.println("errmsg:" + errmsg);
                        // 无错误信息继续
                        if ("".equals(errmsg)) {
                            // An empty error message means success. The new question is shown
                            // locally from the input field instead of reloading the list, so it
                            // appears without a reply and with the device's current time rather
                            // than the server's.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 加载左部布局和内容
                                    View view_left =SeekActivity.this.getLayoutInflater().inflate(R.layout.seek_left, null);
                                    TextView content = (TextView) view_left.findViewById(R.id.content);
                                    TextView datetime = (TextView) view_left.findViewById(R.id.datetime);
                                    content.setText(seek_txt.getText());
                                    //得到当前时间并转换
                                    Date curDate = new Date();
                                    // Formats the device clock with a 24-hour pattern; the fixed
                                    // prefix marks the bubble as the user's own.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    datetime.setText("我:" + format.format(curDate));
                                    mother.addView(view_left);
                                    // Cleared only after the text was copied into the bubble
                                    // above; clearing first would show an empty question.
                                    seek_txt.setText("");
                                    Toast.makeText(SeekActivity.this, "提问成功", Toast.LENGTH_LONG).show();
                                }
                            });

                        }  // 否则显示错误信息
                        else {
                            // Shows the server's error text as it is; no view is added and the
                            // typed question is kept for another try.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(SeekActivity.this, errmsg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }


                    }
                } catch (Exception e) {
                    // Any exception in the call or in reading the reply, including a body that is
                    // not a SoapObject, ends here with a generic network-failure toast.
                    dialog.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(SeekActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Reached after both the success and the failure path, so the dialog is closed
                // either way.
                dialog.dismiss();

            }
        }.start();
    }

   // 返回
    public void back(View v) {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(SeekActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);
        // overridePendingTransition must follow finish directly so the slide pair replaces the
        // default exit animation.
        this.finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
    }
    // 刷新加载
    public void refresh(View v) {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(SeekActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);
        // Removes the current views first; without this, loadSeek would append a second copy of
        // the whole list.
        mother.removeAllViews();
        loadSeek();
    }

    // 系统的返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide animation as the back button; the event is
        // still passed to the superclass afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SeekActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    加载提问列表
     */
    public void loadSeek() {
        // 启动请求进度框
        final ProgressDialog dialog = ProgressDialog.show(SeekActivity.this, "","正在加载，请稍后 …",true,true);
        // 开辟线程为了能同时操作请求框和网络连接
        new Thread(){
            public  void run()
            {
                // Same transport setup as seek_btn, but only ID_CARD is sent, with the
                // SELECT_ASK_QUESTION operation.
                final HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                SoapObject rpc = new SoapObject(Init.SERVICE_NS, Init.methodName);
                // 设置方法和参数
                rpc.addProperty("xmlString", "<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='SELECT_ASK_QUESTION'><ID_CARD>" + Init.IdCard+ "</ID_CARD></Request></Body>");
                // 使用RPC运程调用
                envelope.bodyOut = rpc;
                try {
                    ht.call(null, envelope);
                    if (envelope.getResponse() != null) {
                        // 从运程中得到数据
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        //得到返回的Xml字符串
                        String responseString = result.getProperty(0).toString();
                        System.out.println("sss:"+responseString);
                        //得到错误信息，判断有无错误
                        String errmsg = XmlUtil.getErrorMsg(responseString);
                        System.out.println("errmsg:" + errmsg);
                        // 无错误信息继续
                        if ("".equals(errmsg)) {
                            // 解析Xml
                            XmlUtil xmlUtil = new XmlUtil(responseString);
                            // Parses the reply into an element tree; getElementList is called on
                            // the root before any key lookup.
                            Element rootEle = xmlUtil.getRootElement();
                            xmlUtil.getElementList(rootEle);
                            //返回的对象键
                            String ASK_QUESTION = xmlUtil.getListBykey("/Body/Response/ASK_QUESTION");
                            // Each field arrives as one comma-joined string, e.g. "q1,q2" splits
                            // to {"q1","q2"}. The five arrays are read by the same index, so entry
                            // i of each list must describe the same question.
                            final String[] question = ASK_QUESTION.split(",");

                            String REPLY_NAME = xmlUtil.getListBykey("/Body/Response/REPLY_NAME");
                            final String[] reply_name = REPLY_NAME.split(",");

                            // REPLY_TIME and ASK_TIME are fetched with getBykey, while the other
                            // three fields use getListBykey.
                            String REPLY_TIME = xmlUtil.getBykey("/Body/Response/REPLY_TIME");
                            final String[] reply_time = REPLY_TIME.split(",");

                            String ASK_TIME = xmlUtil.getBykey("/Body/Response/ASK_TIME");
                            final String[] ask_time = ASK_TIME.split(",");

                            String REPLY_CONTENT = xmlUtil.getListBykey("/Body/Response/REPLY_CONTENT");
                            final String[] reply_content = REPLY_CONTENT.split(",");


                            // String.split returns at least one element, so an empty field gives
                            // {""} and a length of 1.
                            int rows = question.length;

                            System.out.println("rows:" + rows);
                            if (rows > 0) {
                                // A reply identical to this empty, error-free document carries no
                                // questions; no views are added and only the dialog closes.
                                if (responseString.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''></Response></Body>")) {
                                    dialog.dismiss();

                                } else {
                                    // One Runnable is posted per entry of reply_time, so that list
                                    // sets the number of question rows. The final copy id gives
                                    // each Runnable its own index, which the changing loop
                                    // variable cannot provide.
                                    for (int i = 0; i < reply_time.length; i++) {
                                        final int id=i;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 加载左部布局和内容
                                                View view_left =SeekActivity.this.getLayoutInflater().inflate(R.layout.seek_left, null);
                                                TextView content = (TextView) view_left.findViewById(R.id.content);
                                                TextView datetime = (TextView) view_left.findViewById(R.id.datetime);
                                                content.setText(question[id]);
                                                datetime.setText("我:" + ask_time[id]);

                                                // 加载右部布局和内容
                                                View view_right =SeekActivity.this.getLayoutInflater().inflate(R.layout.seek_right, null);
                                                TextView content2 = (TextView) view_right.findViewById(R.id.content);
                                                TextView datetime2 = (TextView) view_right.findViewById(R.id.datetime);

                                                // 填充到父布局中
                                                mother.addView(view_left);
                                                // The reply view is added only when the reply text
                                                // is neither the string "null" nor "no"; otherwise
                                                // the question stands alone. Adding it right after
                                                // its question keeps each reply directly under that
                                                // question.
                                                if(!reply_content[id].equals("null")&&reply_content[id]!=null&&!reply_content[id].equals("no")) {

                                                    content2.setText(reply_content[id]);
                                                    // The reply's time line reads as the replier's name,
                                                    // a colon, then the reply time.
                                                    datetime2.setText(reply_name[id] + ":" + reply_time[id]);
                                                    mother.addView(view_right);
                                                }
                                            }
                                        });
                                    }
                            }
                            } else {
                                dialog.dismiss();
                            }

                        } // 否则显示错误信息
                        else {
                            // On a server error its text is toasted and no views are added.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(SeekActivity.this, errmsg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }


                    }
                } catch (Exception e) {
                    // Same failure handling as in seek_btn.
                    dialog.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(SeekActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Runs after both the success and the failure path, so the dialog is closed either
                // way.
                dialog.dismiss();

            }
        }.start();
    }


}
