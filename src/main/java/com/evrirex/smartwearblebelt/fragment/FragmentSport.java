/*
 * Shows the sport screen. Step, distance and calorie text views are kept in static fields so other
 * code can write them. A spinning ring marks the search for a belt. onCreateView binds the views,
 * starts the spinner with a ten-second countdown thread and registers a receiver. That receiver
 * switches the bound or unbound look on BLE connect and disconnect broadcasts and recomputes goal
 * progress when the goal changes. The goal dialog saves SportGoal to preferences and broadcasts
 * UPDATE_SportGoal, which this fragment's own receiver catches to refresh the progress text.
 */
package com.evrirex.smartwearblebelt.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.smartwearblebelt.R;
import com.evrirex.smartwearblebelt.activity.CountActivity;
import com.evrirex.smartwearblebelt.util.SPUtils;
import com.evrirex.smartwearblebelt.util.T;

import java.text.NumberFormat;

/**
 * 
* Description: 
*  运动 Fragment
 */
public class FragmentSport extends Fragment {
    Context context;
    LinearLayout ly_sport_up;
    /**
     * Percent parses tv_steps as an integer, so whatever writes it must keep it numeric.
     */
    public static TextView tv_steps,tv_distance,tv_calorie;
    TextView tv_set_sport_goal;

    String percentText;
    RelativeLayout rl_into_count;

    ImageView iv_sprot_bind,iv_sport_circle;
    TextView tv_sport_bind,tv_sport_bind_name;

    /**
     * Built on the first SportGoalDialog call and reused afterwards.
     */
    Dialog SportGoalDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // timerThread must exist before setAnimation, which starts it.
        View view = inflater.inflate(R.layout.fragment_sport, null);
        context = getActivity();
        init(view);
        timerThread = new Thread(run);
        setAnimation();
        // Registered here and unregistered in onDestroyView.
        context.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // Runs only after init, because it reads tv_steps and writes tv_set_sport_goal.
        Percent();
        return view;
    }

    public void init(View v) {
        ly_sport_up = (LinearLayout)v. findViewById(R.id.ly_sport_up);
        tv_steps = (TextView) v.findViewById(R.id.tv_steps);
        tv_distance = (TextView)v. findViewById(R.id.tv_distance);
        tv_calorie = (TextView) v.findViewById(R.id.tv_calorie);
        tv_sport_bind_name =(TextView) v.findViewById(R.id.tv_sport_bind_name);

        rl_into_count = (RelativeLayout)v. findViewById(R.id.rl_into_count);
        rl_into_count.setOnClickListener(new ClickListener());

        iv_sprot_bind = (ImageView)v. findViewById(R.id.iv_sprot_bind);
        tv_sport_bind = (TextView)v. findViewById(R.id.tv_sport_bind);

        tv_set_sport_goal=(TextView) v.findViewById(R.id.tv_set_sport_goal);
        iv_sport_circle = (ImageView) v.findViewById(R.id.iv_sport_circle);
    }

    /** 设置目标的Dialog*/
    public void SportGoalDialog(String SportGoal){
        // Later calls only reshow the existing dialog, so the SportGoal argument takes effect only
        // the first time.
        if (SportGoalDialog==null) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sportgoal, null);
        final EditText ed_sportgoal = (EditText) view.findViewById(R.id.ed_sportgoal);
        ed_sportgoal.setText(SportGoal);
        ed_sportgoal.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				int len = editable.toString().length();
				Log.e("tag","---text--"+text+"--len-"+len);
				if (!text.equals("")) {
					// A lone leading 0 is cleared, so typing 0 and then 5 leaves "5"; a 0 typed
					// after other digits, as in "10", is kept.
					if (len==1&&text.equals("0")) {
						editable.clear();
					}
					// Only digits are assumed; more than ten digits is over the bound anyway, so a
					// value longer than a long is not parsed.
					Long temp = len > 10 ? Long.MAX_VALUE : Long.valueOf(text);
					// Anything above Integer.MAX_VALUE is cleared with a warning, which keeps
					// Percent's Integer.valueOf in range. For example, "2147483648" parses to one
					// more than 2147483647 and is rejected.
					if (temp > Integer.MAX_VALUE) {
						editable.clear();
						T.showShort(context, getResources().getString(R.string.sport_warm));
					}
				}
			}
		});
        view.findViewById(R.id.sport_goal_cancel).setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                SportGoalDialog.dismiss();
            }
        });

        view.findViewById(R.id.sport_goal_sure).setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                // An empty field is saved as "0", which Percent treats as no goal set.
                if (ed_sportgoal.getText().toString().equals("")) {
                    SPUtils.put(context, "SportGoal", "0");
                } else {
                    SPUtils.put(context, "SportGoal", ed_sportgoal.getText().toString());
                }
                // This fragment's own receiver catches the broadcast and reruns Percent.
                context.sendBroadcast(new Intent("UPDATE_SportGoal"));

                SportGoalDialog.dismiss();

            }
        });
        SportGoalDialog = new Dialog(context, R.style.WarmRemindDialog);
        SportGoalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SportGoalDialog.setContentView(view);
        SportGoalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // if keycode is BACK, dismiss this dialog
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // The check guards against a second dismiss when the key fires more than once;
                    // returning false leaves the event to the dialog's normal handling.
                    if (SportGoalDialog.isShowing()) {
                        SportGoalDialog.dismiss();
                    }
                }
                return false;
            }
        });
        Window mWindow = SportGoalDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The dialog spans the display width minus 100 pixels, leaving a 50-pixel margin on each
        // side when centred.
        lp.width = mWindow.getWindowManager().getDefaultDisplay().getWidth()-100;
        mWindow.setAttributes(lp);
        }
        SportGoalDialog.show();
    }
    /**
     * Only rl_into_count uses this listener, and a tap on it opens CountActivity.
     */
    public class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_into_count:
                    context.startActivity(new Intent(context,CountActivity.class));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Volatile because setAnimation writes it on the UI thread while the timer thread decrements
     * it.
     */
    volatile int countdown = 0;
    /**
     * Posts message 1 once a second while countdown is above zero, then posts message 0 to stop
     * the spinner. Starting from 10, that gives ten ticks and a stop about ten seconds later.
     * Resetting countdown while the loop runs pushes the stop back.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            while(countdown>0){
                handler.sendEmptyMessage(1);
                countdown--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.sendEmptyMessage(0);
        }
    };
    Thread timerThread ;
    /**
     * Tied to the looper of the thread that creates the fragment, so clearAnimation runs there and
     * not on the timer thread; message 1 is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    iv_sport_circle.clearAnimation();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * A Thread can start only once, so a finished timer thread is replaced; while one still runs,
     * start throws IllegalThreadStateException, which is swallowed, and the reset countdown
     * extends it.
     */
    public void setAnimation() {
        // With 10 the spinner stops about ten seconds after each start.
        countdown = 10;
        try {
            if (timerThread.getState() == Thread.State.TERMINATED) {
                timerThread = new Thread(run);
            }
            timerThread.start();
        } catch (Exception e) {

        }

        // Turns the ring from 0 to 359 degrees about its own centre; the linear interpolator keeps
        // the speed even across each two-second turn.
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Repeats forever; the handler or a connect broadcast must clear it.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2 * 1000);
        iv_sport_circle.startAnimation(rotate);
    }


    /**
     * Reacts to four actions. ContectedBle shows the bound look and the saved DEVICE_NAME and
     * stops the spinner. UnContectBle restores the unbound look and restarts the spinner with a
     * fresh countdown. The two goal actions both recompute progress.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("ContectedBle")) {//连接状态
                ly_sport_up.setBackgroundResource(R.color.all_bg);
                iv_sprot_bind.setBackgroundResource(R.drawable.bound);
                tv_sport_bind.setText(getResources().getString(R.string.bound));
                tv_sport_bind_name.setText(SPUtils.get(context, "DEVICE_NAME", "").toString());
                iv_sport_circle.clearAnimation();
            } else if (action.equals("UnContectBle")) {//断开连接状态

                ly_sport_up.setBackgroundResource(R.color.unbind_bg);
                iv_sprot_bind.setBackgroundResource(R.drawable.unbound);
                tv_sport_bind.setText(getResources().getString(R.string.unbound));
                tv_sport_bind_name.setText("");
                setAnimation();
            }else if (action.equals("UPDATE_SportGoal")) {
                Percent();
            }else if (action.equals("Update_goal")) {

                Percent();
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ContectedBle");
        intentFilter.addAction("UnContectBle");
        intentFilter.addAction("UPDATE_SportGoal");
        intentFilter.addAction("Update_goal");
        // The priority affects only ordered broadcasts and has no effect on normal sendBroadcast
        // delivery.
        intentFilter.setPriority(1000);
        return intentFilter;
    }
    /**
     * A saved goal of "0" shows the set-goal prompt. Otherwise the percentage is formatted with at
     * most two decimals: 2500 steps against 10000 gives "25", and 1 against 3 gives "33.33".
     * Reaching or passing the goal shows "100". The final text joins the goal, the step label and
     * the percentage.
     */
    public void Percent(){
        if (SPUtils.get(context,"SportGoal","0").toString().equals("0")) {
            tv_set_sport_goal.setText(getResources().getString(R.string.set_goal));
        }else{
			int allSteps = Integer.valueOf(tv_steps.getText().toString().trim());
			int goalSteps = Integer.valueOf(SPUtils.get(context,"SportGoal","0").toString());
			if (allSteps<goalSteps) {
				// Uses the default locale, so separators in the percentage follow the device
				// settings.
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				percentText = numberFormat.format((float) allSteps/goalSteps*100);
			}else if(allSteps>=goalSteps){
				percentText = "100";
			}
			tv_set_sport_goal.setText(getResources().getString(R.string.sport_goal)
					+SPUtils.get(context,"SportGoal","0").toString()+getResources().getString(R.string.step)+","
					+getResources().getString(R.string.finished)+percentText+"%");
		}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // exactly once.
        context.unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
