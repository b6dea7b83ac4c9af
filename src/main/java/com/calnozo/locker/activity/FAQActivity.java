/*
 * Builds the FAQ screen from two parallel lists: groups holds each section's title string, and
 * childStyles holds that section's answer entries at the same index. initFaqData fills both before
 * FaqAdapter is created with this activity, and the pinned-header list opens with the first
 * section expanded. A message section appears only when the status-bar tinter reports its config
 * as available. The tip section gains an extra entry when certain cleaner apps are installed.
 */
package com.calnozo.locker.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.StatusBarTinter;
import com.calnozo.locker.ui.ContainerProvider;
import com.calnozo.locker.ui.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends BaseActivity implements ContainerProvider {

  PinnedHeaderExpandableListView expandableList;
  FaqAdapter adapter;
  ArrayList<FaqGroup> groups;
  ArrayList<List<Integer>> childStyles;

  Resources resources;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_faq);

    expandableList = (PinnedHeaderExpandableListView) findViewById(R.id.exp_list_faq);
    resources = getResources();

    initFaqData();

    adapter = new FaqAdapter(this, this);
    expandableList.setAdapter(adapter);
    expandableList.setOnHeaderUpdateListener(this);
    // Expands the first group, the tips section, without animation; the expand listener is set
    // afterwards, so this call does not reach it.
    expandableList.expandGroup(0, false);
    expandableList.setOnGroupExpandListener(new FaqGroupExpandListener(this));
  }

  private void initFaqData() {
    // Decides the section count: 7 groups when true, with the message section before the iOS7 one,
    // and 6 otherwise.
    boolean light = new StatusBarTinter(this).getConfig().isAvailable();

    groups = new ArrayList<>();
    FaqGroup faqTip = new FaqGroup(this);
    faqTip.titleRes = R.string.faq_tip_title;
    groups.add(faqTip);

    FaqGroup faqIssue = new FaqGroup(this);
    faqIssue.titleRes = R.string.faq_problem_title;
    groups.add(faqIssue);

    FaqGroup faqQuestion = new FaqGroup(this);
    faqQuestion.titleRes = R.string.faq_question_title;
    groups.add(faqQuestion);

    FaqGroup nonScreeOnLockScreenFaq = new FaqGroup(this);
    nonScreeOnLockScreenFaq.titleRes = R.string.faq_no_lock_screen_title;
    groups.add(nonScreeOnLockScreenFaq);

    FaqGroup faqOthers = new FaqGroup(this);
    faqOthers.titleRes = R.string.faq_others_title;
    groups.add(faqOthers);

    // Both branches end with the iOS7 group, so it is always last.
    if (light) {
      FaqGroup message_faq = new FaqGroup(this);
      message_faq.titleRes = R.string.faq_message_title;
      groups.add(message_faq);

      FaqGroup ios7_mode_faq = new FaqGroup(this);
      ios7_mode_faq.titleRes = R.string.faq_ios7_mode_title;
      groups.add(ios7_mode_faq);
    } else {
      FaqGroup ios7_mode_faq = new FaqGroup(this);
      ios7_mode_faq.titleRes = R.string.faq_ios7_mode_title;
      groups.add(ios7_mode_faq);
    }

    // Lists are appended in the same order as groups, one per group, so their positions pair them.
    childStyles = new ArrayList<>();
    List<Integer> faq_tip_childs = new ArrayList<>();
    faq_tip_childs.add(R.string.faq_tip_white_list);
    faq_tip_childs.add(R.string.faq_tip_system_lock);

    // Any one of the four packages being installed is enough.
    if (AppUtils.isAppInstalled(this, "cn.com.opda.android.clearmaster")
        || AppUtils.isAppInstalled(this, "com.qihoo.security")
        || AppUtils.isAppInstalled(this, "com.cleanmaster.mguard")
        || AppUtils.isAppInstalled(this, "com.dianxinos.optimizer.duplay")) {
      // This child is added as 0, not as a string id, and only when one of these packages is
      // installed.
      faq_tip_childs.add(0);
    }

    childStyles.add(faq_tip_childs);
    List<Integer> faq_problem_childs = new ArrayList<>();
    faq_problem_childs.add(R.string.faq_problem_answer);
    childStyles.add(faq_problem_childs);

    List<Integer> faq_question_childs = new ArrayList<>();
    faq_question_childs.add(R.string.faq_question_answer);
    childStyles.add(faq_question_childs);

    List<Integer> nonScreenOnLockScreen_childs = new ArrayList<>();
    nonScreenOnLockScreen_childs.add(R.string.faq_no_lock_screen_answer);
    childStyles.add(nonScreenOnLockScreen_childs);

    List<Integer> faq_others_childs = new ArrayList<>();
    faq_others_childs.add(R.string.faq_others_answer);
    childStyles.add(faq_others_childs);

    // Mirrors the branch above, so childStyles has as many lists as groups in either case.
    if (light) {
      List<Integer> message_faq_childs = new ArrayList<>();
      message_faq_childs.add(R.string.faq_message_answer);
      childStyles.add(message_faq_childs);

      List<Integer> ios7_mode_faq_childs = new ArrayList<>();
      ios7_mode_faq_childs.add(R.string.faq_ios7_mode_answer);
      childStyles.add(ios7_mode_faq_childs);
    } else {
      List<Integer> ios7_mode_faq_childs = new ArrayList<>();
      ios7_mode_faq_childs.add(R.string.faq_ios7_mode_answer);
      childStyles.add(ios7_mode_faq_childs);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_more_faq, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Only the more-FAQ item has its own handler; every item still goes on to the superclass.
    if (item.getItemId() == R.id.menu_more_faq) {
      AppUtils.handleFaqMenu(this);
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public View getContainerView() {
    // Returns no container view, and attachView ignores its arguments.
    return null;
  }

  @Override public void attachView(View paramView, int paramInt) {
  }
}
