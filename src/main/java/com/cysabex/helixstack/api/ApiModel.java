/*
 * Holds one game entry that Gson reads from or writes to JSON, with each field bound to a
 * snake_case key and every value kept as a String, counts such as plays and favorites included.
 * ApiService returns it singly or as an array, and its getters and setters only read and write the
 * fields.
 */
package com.cysabex.helixstack.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiModel{

	@SerializedName("value")
	@Expose
	private String value;

	@SerializedName("game_plays")
	@Expose
	private String game_plays;

	@SerializedName("game_rank")
	@Expose
	private String game_rank;

	@SerializedName("game_favorites")
	@Expose
	private String game_favorites;

	@SerializedName("game_image")
	@Expose
	private String game_image;

	@SerializedName("game_name")
	@Expose
	private String game_name;

	@SerializedName("game_link")
	@Expose
	private String game_link;

	/**
	 * Bound to the key "ulot"; unlike the other fields, it is left out of toString.
	 */
	@SerializedName("ulot")
	@Expose
	private String ulot;


	public String getValue(){
		return value;
	}

	public void setValue(String value){
		 this.value = value;
	}

	public String getGame_plays(){
		return game_plays;
	}

	public void setGame_plays(String game_plays){
		 this.game_plays = game_plays;
	}

	public String getGame_rank(){
		return game_rank;
	}

	public void setGame_rank(String game_rank){
		 this.game_rank = game_rank;
	}

	public String getGame_favorites(){
		return game_favorites;
	}

	public void setGame_favorites(String game_favorites){
		 this.game_favorites = game_favorites;
	}

	public String getGame_image(){
		return game_image;
	}

	public void setGame_image(String game_image){
		 this.game_image = game_image;
	}

	public String getGame_name(){
		return game_name;
	}

	public void setGame_name(String game_name){
		 this.game_name = game_name;
	}

	public String getGame_link(){
		return game_link;
	}

	public void setGame_link(String game_link){
		 this.game_link = game_link;
	}

	public String getUlot() {
		return ulot;
	}

	public void setUlot(String ulot) {
		this.ulot = ulot;
	}

	/**
	 * Prints the fields in a different order from their declaration and writes a null field as the
	 * text null, e.g. game_name='null'.
	 */
	@Override
	public String toString() {
		return "ApiModel{" +
				"game_image='" + game_image + '\'' +
				", game_name='" + game_name + '\'' +
				", game_link='" + game_link + '\'' +
				", game_rank='" + game_rank + '\'' +
				", game_favorites='" + game_favorites + '\'' +
				", game_plays='" + game_plays + '\'' +
				", value='" + value + '\'' +

				'}';
	}
}
