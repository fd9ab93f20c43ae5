/*
 * Binds the profile screen's views to a ProfileFragment's fields and wires three click handlers to
 * its methods. inject looks up each view in the given source through the ButterKnife finder, casts
 * it to the field's type and stores it, so these field names must match the fragment's
 * package-private fields. reset undoes the field binding by clearing the references, which lets
 * the view tree be released while the fragment object lives on.
 */
package me.eldetix.application.profile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.eldetix.R;
import me.eldetix.widgets.ProfilePictureView;

public class ProfileFragment$$ViewInjector {
  /**
   * Every lookup is required: if an id is missing from the layout, the finder fails and uses the
   * quoted text to name the field or method in its error. A view of the wrong class fails at the
   * cast. The ids are independent, so the order of the lookups does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final me.eldetix.application.profile.ProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.idProfileStatisticEconomy, "field 'moneyEconomy'");
    target.moneyEconomy = (TextView) view;
    view = finder.findRequiredView(source, R.id.idProfileStatisticOffers, "field 'totalOffers'");
    target.totalOffers = (TextView) view;
    view = finder.findRequiredView(source, R.id.idProfileLanguages, "field 'languageButtons'");
    target.languageButtons = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.idProfileLanguageLatvian, "field 'latvianButton'");
    target.latvianButton = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.idProfileLanguageRussian, "field 'russianButton'");
    target.russianButton = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.idProfileLanguageEnglish, "field 'englishButton'");
    target.englishButton = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.idProfileLanguageGreek, "field 'greekButton'");
    target.greekButton = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.languageLayout, "field 'languageLayout'");
    target.languageLayout = view;
    view = finder.findRequiredView(source, R.id.statisticLayout, "field 'statisticLayout'");
    target.statisticLayout = view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photoView'");
    target.photoView = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.email, "field 'emailView'");
    target.emailView = (TextView) view;
    view = finder.findRequiredView(source, R.id.fbPhoto, "field 'fbPhotoView'");
    target.fbPhotoView = (ProfilePictureView) view;
    view = finder.findRequiredView(source, R.id.nameLayout, "field 'nameLayoutView'");
    target.nameLayoutView = view;
    // Click targets are not kept in fields. Each anonymous listener holds the final target,
    // ignores the clicked view and calls logout, about or feedback.
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
    view = finder.findRequiredView(source, R.id.about, "method 'about'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.about();
        }
      });
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedback'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.feedback();
        }
      });
  }

  /**
   * Only the fourteen view fields are nulled; the click listeners set by inject stay attached to
   * their views.
   */
  public static void reset(me.eldetix.application.profile.ProfileFragment target) {
    target.moneyEconomy = null;
    target.totalOffers = null;
    target.languageButtons = null;
    target.latvianButton = null;
    target.russianButton = null;
    target.englishButton = null;
    target.greekButton = null;
    target.languageLayout = null;
    target.statisticLayout = null;
    target.photoView = null;
    target.nameView = null;
    target.emailView = null;
    target.fbPhotoView = null;
    target.nameLayoutView = null;
  }
}
