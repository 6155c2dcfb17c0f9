/*
 * Adds no behaviour of its own, only the layout and the view ids that OverlayActivityLower works
 * on.
 */
package com.brinovio.applock;

/**
 * The six-digit lock screen: OverlayActivityLower's rules on SixDigitPasscode's layout.
 */
public class SixDigitLockLower extends OverlayActivityLower {

    @Override
    protected int layout() {
        return R.layout.activity_six_digit_passcode;
    }

    @Override
    protected int[] ids() {
        // The ids are passed by position: digits 0 to 9, delete, exit, two text views, app icon,
        // background image, then the six entry dots. Reordering them would wire keys to the wrong
        // views.
        return new int[]{R.id.lout_num0_sixDigit, R.id.lout_num1_sixDigit, R.id.lout_num2_sixDigit,
                R.id.lout_num3_sixDigit, R.id.lout_num4_sixDigit, R.id.lout_num5_sixDigit, R.id.lout_num6_sixDigit,
                R.id.lout_num7_sixDigit, R.id.lout_num8_sixDigit, R.id.lout_num9_sixDigit,
                R.id.lout_del_sixDigit, R.id.lout_exit_sixDigit, R.id.text1_sixDigit, R.id.enterpswd_sixDigit,
                R.id.appimg_sixDigit, R.id.imageViewbackPasscode,
                R.id.round_sixDigit, R.id.round1_sixDigit, R.id.round2_sixDigit, R.id.round3_sixDigit,
                R.id.round4_sixDigit, R.id.round5_sixDigit};
    }
}
