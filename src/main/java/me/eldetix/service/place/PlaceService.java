/*
 * Retrofit interface whose getAll call synchronously fetches the list of places.
 */
package me.eldetix.service.place;

import java.util.List;

import me.eldetix.domain.place.Place;

import retrofit.http.GET;

public interface PlaceService {
	
	@GET("/requestplaces")
	public List<Place> getAll();
	

}
