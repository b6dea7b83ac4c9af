/*
 * Empty abstract base between BaseActivity and the mix-pattern screen.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import com.calnozo.locker.activity.BaseActivity;

public abstract class MixPatternBaseActivity extends BaseActivity
{
}
