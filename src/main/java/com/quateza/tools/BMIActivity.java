/*
 * Computes a body mass index from a height and a weight entered in two text fields and shows it
 * rounded to two decimals. caculate does the work when its button is pressed. back and the system
 * back key close the screen with a slide animation.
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

public class BMIActivity extends QuatezaActivity
{
    @QuatezaViewInject(click = "back", id = R.id.back)
    Button back;
    @QuatezaViewInject(click = "caculate", id = R.id.caculate)
    Button caculate;
    /**
     * Read by caculate as the height in centimetres.
     */
    @QuatezaViewInject(id = R.id.EditText01)
    EditText shengao;
    /**
     * Read by caculate as the weight in kilograms.
     */
    @QuatezaViewInject(id = R.id.EditText02)
    EditText tizhong;
    /**
     * Shows the computed index.
     */
    @QuatezaViewInject(id = R.id.bmi_txt)
    TextView bmi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmi2);

    }

    /**
     * 返回
     * @param v
     */
    public void back(View v)
    {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(BMIActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);
        // finish comes first and overridePendingTransition directly after it, so the slide pair
        // replaces the default exit animation.
        this.finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
    }

    /**
     * 计算
     * @param v
     */
    public void caculate(View v)
    {
        // The fade plays before the input is checked, so the button animates even when the input
        // is rejected.
        Animation Anim_Alpha = AnimationUtils.loadAnimation(BMIActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);

        // Both fields must be non-empty; non-numeric text or a height of 0 gets the
        // invalid-input toast.
        if(!shengao.getText().toString().equals("")&&!tizhong.getText().toString().equals(""))
        {
            // ×10000 converts cm² to m². Example: 70 kg, 175 cm gives 700000 / 30625 = 22.857…,
            // rounded half-up to 22.86. A height of 0 gives Infinity or NaN, and new BigDecimal
            // then throws NumberFormatException, caught below.
            double simpleBmi;
            try {
                simpleBmi=new BigDecimal(Double.parseDouble(tizhong.getText().toString())*10000/(Double.parseDouble(shengao.getText().toString())*Double.parseDouble(shengao.getText().toString()))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                Toast.makeText(BMIActivity.this, "请输入合法的身高和体重", Toast.LENGTH_LONG).show();
                return;
            }

            // The six ranges do not overlap and together cover every value that gets past the
            // parse, so exactly one branch runs. Each branch writes the same text, so the line
            // shows only the number, e.g. 22.86.
            if(simpleBmi<18.5)
            {
                bmi.setText("您的体重指数："+simpleBmi);
            }
            if((simpleBmi>=18.5)&&(simpleBmi<24))
            {
                bmi.setText("您的体重指数："+simpleBmi);
            }
            if((simpleBmi>=24)&&(simpleBmi<27))
            {
                bmi.setText("您的体重指数："+simpleBmi);
            }
            if((simpleBmi>=27)&&(simpleBmi<30))
            {
                bmi.setText("您的体重指数："+simpleBmi);
            }
            if((simpleBmi>=30)&&(simpleBmi<40))
            {
                bmi.setText("您的体重指数："+simpleBmi);
            }
            if((simpleBmi>=40))
            {
                bmi.setText("您的体重指数："+simpleBmi);
            }
        }else
        {
            // Reached when either field is empty; any earlier result stays on screen.
            Toast.makeText(BMIActivity.this, "请输入身高和体重", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide animation as the back button, then
        // the event still goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BMIActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
