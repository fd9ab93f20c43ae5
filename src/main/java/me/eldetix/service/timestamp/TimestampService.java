/*
 * Retrofit interface whose single call synchronously fetches a list of Timestamp records.
 */
package me.eldetix.service.timestamp;

import java.util.List;

import retrofit.http.GET;

public interface TimestampService {
	
	@GET("/requestlastdatatimestampearn")
	public List<Timestamp> getTimestamps();	

}
