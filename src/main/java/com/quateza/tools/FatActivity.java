/*
 * Computes the same two-decimal body mass index from height in centimetres and weight in
 * kilograms, but shows a category label for the range the value falls in instead of the number.
 * caculate runs on the button press. back and the system back key close the screen with a slide
 * animation.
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

public class FatActivity extends QuatezaActivity
{
    @QuatezaViewInject(click = "back", id = R.id.back)
    Button back;
    @QuatezaViewInject(click = "caculate", id = R.id.caculate)
    Button caculate;
    @QuatezaViewInject(id = R.id.EditText01)
    EditText shengao;
    @QuatezaViewInject(id = R.id.EditText02)
    EditText tizhong;
    @QuatezaViewInject(id = R.id.bmi_txt)
    TextView bmi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fat2);

    }
    /**
     * 返回
     * @param v
     */
    public void back(View v)
    {
        Animation Anim_Alpha = AnimationUtils.loadAnimation(FatActivity.this, R.anim.alpha_action);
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
        Animation Anim_Alpha = AnimationUtils.loadAnimation(FatActivity.this, R.anim.alpha_action);
        v.startAnimation(Anim_Alpha);

        // Both fields must be non-empty; non-numeric text or a height of 0 gets the
        // invalid-input toast.
        if(!shengao.getText().toString().equals("")&&!tizhong.getText().toString().equals(""))
        {
            double simpleBmi;
            try {
                // Weight × 10000 / height², rounded half-up to two places. Example: 90 kg and 170
                // cm give 900000 / 28900 = 31.14, which selects the label in the range from 30 up
                // to 40.
                simpleBmi=new BigDecimal(Double.parseDouble(tizhong.getText().toString())*10000/(Double.parseDouble(shengao.getText().toString())*Double.parseDouble(shengao.getText().toString()))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                // 身高为0（结果为无穷大）或输入不是数字
                Toast.makeText(FatActivity.this, "请输入合法的身高和体重", Toast.LENGTH_LONG).show();
                return;
            }

            // Rounding happens before the comparisons, so 23.996 becomes 24.00 and lands in the
            // 24–27 range, not the one below 24. The ranges are disjoint and cover every value, so
            // exactly one label is set.
            if(simpleBmi<18.5)
            {
                bmi.setText("检测结果：体重过低");
            }
            if((simpleBmi>=18.5)&&(simpleBmi<24))
            {
                bmi.setText("检测结果：正常范围");
            }
            if((simpleBmi>=24)&&(simpleBmi<27))
            {
                bmi.setText("检测结果：肥胖前期 ");
            }
            if((simpleBmi>=27)&&(simpleBmi<30))
            {
                bmi.setText("检测结果：I度肥胖");
            }
            if((simpleBmi>=30)&&(simpleBmi<40))
            {
                bmi.setText("检测结果：II度肥胖");
            }
            if((simpleBmi>=40))
            {
                bmi.setText("检测结果：Ⅲ度肥胖");
            }
        }else
        {
            // Reached when either field is empty; any earlier label stays on screen.
            Toast.makeText(FatActivity.this, "请输入身高和体重", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide animation as the back button, then
        // the event still goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FatActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
