/*
 * Fetches the user's profile figures in the background and posts them as a ProfileUpdated event.
 * executeInBackground queries the API with the device id and the login unique key and keeps the
 * first list entry. onPostExecute replaces an empty result with zero offers and zero money, so a
 * ProfileData is always posted.
 */
package me.eldetix.application.profile;

import java.math.BigDecimal;
import java.util.List;

import me.eldetix.core.event.EventBus;
import me.eldetix.core.task.BaseTask;
import me.eldetix.event.ProfileUpdated;
import me.eldetix.service.ApiService;

public class UpdateProfileData extends BaseTask<Void, ProfileData> {

	@Override
	protected ProfileData executeInBackground(Void... params) {
		ApiService profileService = createService(ApiService.class);
		List<ProfileData> profileDataList = profileService.getProfileData(ProfileManager.getUserId(), ProfileManager.loginUserResponse.getUserUniqueKey());
		return getFirst(profileDataList);
	}

	private ProfileData getFirst(List<ProfileData> profileDataList) {
		return !profileDataList.isEmpty() ? profileDataList.get(0) : null;
	}

	@Override
	protected void onPostExecute(ProfileData profileData) {
		if(profileData == null) {
			profileData = new ProfileData();
			profileData.setUsedOffers(0);
			profileData.setEconomy(BigDecimal.ZERO);
		}

		EventBus.post(new ProfileUpdated(profileData));
	}
}
