/*
 * Estimates a heart-rate range from an age typed into one field. The maximum is 80% and the
 * minimum is 60% of 220 minus the age, each rounded half-up to two decimals. caculate computes and
 * shows both values; back and the system back key close the screen with a slide animation.
 */
package com.quateza.tools;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateza.annotation.view.QuatezaViewInject;
import com.quateza.healthyAnqiu.R;
import com.quateza.permobile.QuatezaActivity;

import java.math.BigDecimal;

public class HeartActivity extends QuatezaActivity
{
    @QuatezaViewInject(click = "back", id = R.id.back)
    Button back;
    @QuatezaViewInject(click = "caculate", id = R.id.caculate)
    Button caculate;
    /**
     * Read by caculate as the age in years.
     */
    @QuatezaViewInject(id = R.id.EditText02)
    EditText nianling;
    /**
     * Shows the two computed rates on one line.
     */
    @QuatezaViewInject(id = R.id.bmi_txt)
    TextView bmi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heart2);

    }
    /**
     * 返回
     * @param v
     */
    public void back(View v)
    {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(HeartActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);
        this.finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
    }

    /**
     * 计算
     * @param v
     */
    public void caculate(View v)
    {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(HeartActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);

        // An empty field asks for the age; non-numeric text gets the invalid-input toast.
        if(nianling.getText().toString().equals(""))
        {
            Toast.makeText(HeartActivity.this, "请输入年龄", Toast.LENGTH_LONG).show();
        }else
        {
            double max, min;
            try {
                // Example: age 30 gives 190 × 0.8 = 152.0 and 190 × 0.6 = 114.0. The text is
                // parsed once per value, and a failure in either parse is caught below. An age
                // over 220 yields negative rates, which are shown as they are.
                max=new BigDecimal((220-Double.parseDouble(nianling.getText().toString()))*0.8).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                min= new BigDecimal((220-Double.parseDouble(nianling.getText().toString()))*0.6).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                Toast.makeText(HeartActivity.this, "请输入合法的年龄", Toast.LENGTH_LONG).show();
                return;
            }
            // doubleValue drops the two-place scale, so the rates print in Java's default double
            // form, e.g. 152.0 rather than 152.00.
            bmi.setText("最大心率："+max+"  "+"最小心率："+min);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide animation as the back button, then
        // the event still goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HeartActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
