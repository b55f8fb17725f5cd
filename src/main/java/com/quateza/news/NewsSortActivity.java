/*
 * Fetches health-information records from a SOAP web service and turns them into a menu with one
 * row per category code found in the reply. load() shows a progress dialog and calls the service
 * on a worker thread. It parses the XML answer with XmlUtil and posts one runnable per record to
 * the UI thread. Each runnable builds a labelled row with a count, and drops the row if a row with
 * the same code is already in the container. Tapping a row stores its code in Init.sort and opens
 * NewsMainActivity; refresh clears the container before loading again.
 */
package com.quateza.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;
import com.quateza.utils.Init;
import com.quateza.utils.XmlUtil;

import org.dom4j.Element;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 健康资讯主菜单
 */
public class NewsSortActivity extends QuatezaActivity {
    /**
     * Static reference to the most recently created instance, assigned in onCreate. It keeps
     * pointing at that activity after it finishes, until another instance replaces it.
     */
    public static NewsSortActivity instance;
    /**
     * The click value matches the back(View) method below, and id ties the field to the button in
     * the news_main layout.
     */
    @QuatezaViewInject(click = "back", id = R.id.back)
    Button back;
    /**
     * Same pattern as back: the click value matches refresh(View) below.
     */
    @QuatezaViewInject(click = "refresh", id = R.id.refresh)
    Button refresh;
    /**
     * Holds the category rows. The tags of its children also record which codes already have a
     * row, and load() checks them before adding a new one.
     */
    @QuatezaViewInject(id = R.id.news_root)
    LinearLayout mother;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before load() runs, because the rows that load() posts are added
        // to mother, a view inside news_main.
        this.setContentView(R.layout.news_main);
        instance = this;
        // The fetch runs on every create, so a recreated activity asks the server again instead of
        // reusing earlier rows.
        load();
    }

    /**
     * Handler for the back button: it fades the pressed button, closes the activity and slides the
     * screen out.
     */
    public void back(View v){
        Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);				//通过Xml文件添加动画
        v.startAnimation(Anim_Alpha);
        this.finish();
        // overridePendingTransition has to follow finish() directly to replace the default exit
        // animation for this close.
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Handler for the refresh button: it empties the menu and fetches the categories again.
     */
    public void refresh(View v){
        Animation Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);				//通过Xml文件添加动画
        v.startAnimation(Anim_Alpha);
        // Clearing first matters because load() skips any row whose code already has a row in
        // mother. Without this, the old rows and their old counts would stay, and no new row would
        // be added for any code already shown.
        mother.removeAllViews();
        load();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {		//管理物理按键
        // The back key closes the screen with the same slide as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
        // super is still called for every key, including back, and its result is returned, so keys
        // not handled here keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from onCreate and refresh. The progress dialog it shows is cancelable and is closed
     * by the worker thread on every path through the try.
     */
    public void load(){
        //等待画面
        final ProgressDialog dialog = ProgressDialog.show(this, "", "正在加载，请稍后 …", true, true);
        // Android does not allow network calls on the main thread, so the SOAP call runs on a
        // plain Thread. All view work is sent back through runOnUiThread.
        new Thread(){
            public void run(){
                // The transport posts to the service address held in Init.
                HttpTransportSE ht = new HttpTransportSE(Init.SERVICE_URL);
                // Builds a SOAP 1.2 envelope; the request object set into it names the service
                // method from Init.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

                //请求参数
                SoapObject request = new SoapObject(Init.SERVICE_NS, Init.methodName);
                // The request is an XML document sent as a plain string property, and its OperType
                // attribute selects the operation on the server.
                String keyInfo="<?xml version='1.0' encoding='utf-8'?><Body><Request OperType='PALM_HEALTH_INFOMATION'></Request></Body>";
                request.addProperty("xmlString",keyInfo);
                envelope.bodyOut = request;
                try {
                    // Passes null as the SOAP action. The call blocks this worker thread until the
                    // reply arrives or an exception is thrown.
                    ht.call(null, envelope);
                    // A null response skips the whole parsing block and goes straight to
                    // dismissing the dialog, leaving the screen empty with no message.
                    if (envelope.getResponse() != null) {
                        // The reply body is cast to SoapObject; if it has another type, the cast
                        // fails and the catch block below shows the network-failure toast.
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        // The first property of the reply body carries the answer as XML text,
                        // which everything below parses.
                        String info=result.getProperty(0).toString();
                        System.out.println("健康资讯："+info);
                        // The reply is parsed once into test, and the path lookups below read from
                        // it.
                        XmlUtil test=new XmlUtil(info);
                        Element root=test.getRootElement();
                        test.getElementList(root);
                        // An empty error message counts as success. Any other text leads to the
                        // not-found toast instead of rows.
                        String errMsg = XmlUtil.getErrorMsg(info);//获取异常信息
                        if("".equals(errMsg)){
                            // The fields are comma-separated lists read as parallel arrays, where
                            // entry i of each belongs together. getListBykey keeps a comma inside a
                            // text from splitting it.
                            String [] TITLE = test.getListBykey("/Body/Response/TITLE").split(",");
                            String [] CONTENT = test.getListBykey("/Body/Response/CONTENT").split(",");
                            String [] TIME = test.getBykey("/Body/Response/TIME").split(",");
                            String [] PIC = test.getBykey("/Body/Response/PIC").split(",");
                            // Declared final so the posted runnables can capture it. Entry ii is
                            // the category code of record ii.
                            final String [] CLASSIFICATION = test.getBykey("/Body/Response/CLASSIFICATION").split(",");
                            // An exact match against the empty success reply skips building rows.
                            // The comparison is literal, so a reply that differs only in quoting
                            // or spacing still goes into the loop.
                            if(!info.equals("<?xml version='1.0' encoding='utf-8'?><Body><Response ErrMsg=''></Response></Body>")){
                                // TITLE's length sets how many records are processed, and each
                                // runnable reads CLASSIFICATION at the same index. Both lists must
                                // therefore hold at least that many entries, in matching order.
                                for(int i=0;i<TITLE.length;i++){
                                    // A final copy of i for the runnable to capture, since the
                                    // loop variable keeps changing.
                                    final int ii = i ;
                                    // Each record gets its own runnable. Runnables posted from
                                    // this thread run on the UI thread in the order they were
                                    // posted, and that order decides the order of the rows.
                                    runOnUiThread(new Runnable(){
                                        public void run(){
                                            // The row is inflated with no parent; it joins mother
                                            // only if the duplicate check below lets it through.
                                            final View item = getLayoutInflater().inflate(R.layout.news_item, null);
                                            TextView mainTitle = (TextView) item.findViewById(R.id.main_title);
                                            TextView slaTitle = (TextView) item.findViewById(R.id.sla_title);
                                            int count ;
                                            // Codes are compared as exact strings, so at most one
                                            // of the seventeen branches below matches a record.
                                            // The matching branch sets the label, tags the row
                                            // with the code, and counts how many records in the
                                            // whole reply share that code. Example: with
                                            // CLASSIFICATION {"03","01","03"}, record 0 matches
                                            // "03", the count reaches 2, and the subtitle reads
                                            // 当前条数:2.
                                            if(CLASSIFICATION[ii].equals("01")){
                                                mainTitle.setText("突发事件");
                                                item.setTag("01");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("01")){
                                                       count = count + 1;
                                                    }
                                                    // The subtitle is rewritten on every pass of the
                                                    // loop. The text that remains is the value after the
                                                    // last pass, which is the full count for this code.
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("02")){
                                                mainTitle.setText("食物中毒与职业中毒");
                                                item.setTag("02");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("02")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("03")){
                                                mainTitle.setText("传染病");
                                                item.setTag("03");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("03")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("04")){
                                                mainTitle.setText("慢性病");
                                                item.setTag("04");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("04")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("05")){
                                                mainTitle.setText("地方病");
                                                item.setTag("05");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("05")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("06")){
                                                mainTitle.setText("消灭杀");
                                                item.setTag("06");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("06")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("07")){
                                                mainTitle.setText("营养");
                                                item.setTag("07");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("07")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("08")){
                                                mainTitle.setText("食品卫生");
                                                item.setTag("08");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("08")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("09")){
                                                mainTitle.setText("环境卫生");
                                                item.setTag("09");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("09")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("10")){
                                                mainTitle.setText("职业卫生");
                                                item.setTag("10");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("10")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("11")){
                                                mainTitle.setText("放射卫生");
                                                item.setTag("11");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("11")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("12")){
                                                mainTitle.setText("精神卫生");
                                                item.setTag("12");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("12")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("13")){
                                                mainTitle.setText("妇幼卫生");
                                                item.setTag("13");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("13")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("14")){
                                                mainTitle.setText("旅行卫生");
                                                item.setTag("14");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("14")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("15")){
                                                mainTitle.setText("意外伤害");
                                                item.setTag("15");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("15")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            if(CLASSIFICATION[ii].equals("16")){
                                                mainTitle.setText("健康教育");
                                                item.setTag("16");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("16")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            // This is the last branch. A code such as "1" or "18"
                                            // matches none of the seventeen, so the row gets
                                            // neither a label nor a tag.
                                            if(CLASSIFICATION[ii].equals("17")){
                                                mainTitle.setText("法律法规");
                                                item.setTag("17");
                                                count = 0;
                                                for(int i=0;i<CLASSIFICATION.length;i++){
                                                    if(CLASSIFICATION[i].equals("17")){
                                                        count = count + 1;
                                                    }
                                                    slaTitle.setText("当前条数:"+count);
                                                }
                                            }
                                            // The listener reads the tag when the row is clicked,
                                            // so it gets the code this row was tagged with.
                                            item.setOnClickListener(new View.OnClickListener(){
                                                public void onClick(View v) {
                                                    Animation Anim_Alpha = AnimationUtils.loadAnimation(NewsSortActivity.this, R.anim.alpha_action);
                                                    v.startAnimation(Anim_Alpha);
                                                    // Init.sort is assigned before startActivity, so the
                                                    // code is already stored when NewsMainActivity is
                                                    // started.
                                                    Init.sort = item.getTag().toString();
                                                    Intent intent = new Intent(NewsSortActivity.this,NewsMainActivity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                                                }
                                            });
                                            // Continuing the example {"03","01","03"}: the first
                                            // runnable adds a "03" row and the second adds a "01"
                                            // row. The third finds a child tagged "03" and drops
                                            // its own row, so the menu shows two rows, in order of
                                            // first appearance.
                                            boolean exist = false ;
                                            // Scans every row currently in mother, including rows
                                            // added by runnables that ran earlier in this load.
                                            for(int j=0;j<mother.getChildCount();j++){
                                                View view  = mother.getChildAt(j);
                                                // Only tagged rows are added, so view's tag is never
                                                // null. A row gets a tag only when its code is one of
                                                // "01" to "17"; any other code is left out.
                                                if(view.getTag().equals(item.getTag())){
                                                    exist = true ;
                                                }
                                            }
                                            if(exist == false && item.getTag() != null){
                                                // New rows are appended at the end of mother, after
                                                // the rows already added.
                                                mother.addView(item);
                                            }
                                        }
                                    });
                                }
                            }
                        }else{
                            // A server error message replaces the rows with a long toast, shown on
                            // the UI thread.
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(NewsSortActivity.this, "没有找到相关信息", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                    // This runs once the row runnables have been queued, not once they have run.
                    // Rows may therefore still appear just after the dialog closes.
                    dialog.dismiss();
                } catch (Exception e) {
                    // Any failure on this thread ends here, whether it comes from the call, the
                    // cast of the reply or the parsing. The dialog closes and a network-failure
                    // toast is shown.
                    dialog.dismiss();
                    e.printStackTrace();
                    // Only failures on this thread land here. Rows posted with runOnUiThread run
                    // later on the UI thread, outside this try.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NewsSortActivity.this, "网络连接失败！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }
}
