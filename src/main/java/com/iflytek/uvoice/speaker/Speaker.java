/*
 * Data holder for one speaker returned by the server, filled from a fastjson object and
 * Serializable. The JSON constructor copies each recognised snake_case key into its camelCase
 * field only when the key is present, so absent keys leave nulls, zero or false. Parsers such as
 * SpeakerDetailParser and SpeakerListParser build instances this way. isVirtualAnchorGuideNeeded
 * combines the lock flag with the application's base config.
 */
package com.iflytek.uvoice.speaker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.AnchorPrice;
import com.iflytek.domain.bean.Label;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.config.GuideConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class Speaker implements Serializable{

	//发音人编号
	public String speakerNo;

	//所属品类ID
	public String categoryId;

	//发音人姓名
	public String speakerName;

	//发音人类型
	public int speakerType;

	//发音人性别
	public String speakerGender;

	//发音人头像地址
	public String imgUrl;

	//发音人音频地址
	public String audioUrl;

	//发音人视频地址
	public String mvUrl;

	//发音人语言
	public String speakerLanguage;

	//发音人风格
	public String speakerStyle;

	//发音人特色
	public String speakerSpecialty;

	//发音人默认语速
	public String defaultRate;

	//发音人默认音量
	public String defaultVolume;

	//发音人描述
	public String speakerDesc;

	//发音人标签
	public ArrayList<Label> labels;

	//发音人价格
	public ArrayList<AnchorPrice> prices;

	//商品价格描述
	public String priceDesc;

	//发音人使用次数
	public int usedTimesCount;

	//发音人使用次数
	public String usedTimes;

	//流行标签
	public String popLevel;

	//发音人的价格
	public ArrayList<SpeakerPrice> speakerPrices;

	//扩展字段
	public String extField;

	//发音人标签
	public String flagNote;

	//默认false
	public boolean selected;

	//发音人编码
	public String speakerCode;

	//发音人是否锁定，"1" 表示锁定
	public String speakerLocked;

	//发音人对应的购物地址（手机版）
	public String shopMobileUrl;

	//发音人对应的购物地址（PC版）
	public String shopPcUrl;

	//发音人对应商品的ID
	public String shopProductId;

	/**
	 * Leaves every field at its default: null references, zero counts and selected false.
	 */
	public Speaker() {
	}

	/**
	 * Only keys present in json are read, so a partial object keeps the other fields at their
	 * defaults. json itself must not be null, since containsKey is called on it first.
	 */
	public Speaker(JSONObject json) {
		if (json.containsKey("speaker_no")) {
			this.speakerNo = json.getString("speaker_no");
		}

		if (json.containsKey("category_id")) {
			this.categoryId = json.getString("category_id");
		}

		if (json.containsKey("speaker_name")) {
			this.speakerName = json.getString("speaker_name");
		}

		if (json.containsKey("speaker_type")) {
			// The value is read as a string and converted by CoinUtil.toInt, so a JSON number and
			// a numeric string reach the int field through the same path.
			this.speakerType = CoinUtil.toInt(json.getString("speaker_type"));
		}

		if (json.containsKey("speaker_gender")) {
			this.speakerGender = json.getString("speaker_gender");
		}

		if (json.containsKey("img_url")) {
			this.imgUrl = json.getString("img_url");
		}

		if (json.containsKey("audio_url")) {
			this.audioUrl = json.getString("audio_url");
		}

		if (json.containsKey("mv_url")) {
			this.mvUrl = json.getString("mv_url");
		}

		if (json.containsKey("speaker_language")) {
			this.speakerLanguage = json.getString("speaker_language");
		}

		if (json.containsKey("speaker_style")) {
			this.speakerStyle = json.getString("speaker_style");
		}

		if (json.containsKey("speaker_specialty")) {
			this.speakerSpecialty = json.getString("speaker_specialty");
		}

		if (json.containsKey("default_rate")) {
			this.defaultRate = json.getString("default_rate");
		}

		if (json.containsKey("default_volume")) {
			this.defaultVolume = json.getString("default_volume");
		}

		if (json.containsKey("speaker_desc")) {
			this.speakerDesc = json.getString("speaker_desc");
		}

		if (json.containsKey("price_desc")) {
			this.priceDesc = json.getString("price_desc");
		}

		if (json.containsKey("used_times")) {
			// usedTimes keeps the raw string, and usedTimesCount holds CoinUtil.toInt applied to
			// that same string, so both come from one JSON value.
			this.usedTimes = json.getString("used_times");
			this.usedTimesCount = CoinUtil.toInt(this.usedTimes);
		}
		if (json.containsKey("price_desc")) {
			this.priceDesc = json.getString("price_desc");
		}

		if (json.containsKey("pop_level")) {
			this.popLevel = json.getString("pop_level");
		}

		if (json.containsKey("ext_field")) {
			this.extField = json.getString("ext_field");
		}

		if (json.containsKey("shop_mobile_url")) {
			this.shopMobileUrl = json.getString("shop_mobile_url");
		}

		if (json.containsKey("shop_pc_url")) {
			this.shopPcUrl = json.getString("shop_pc_url");
		}

		if (json.containsKey("shop_product_id")) {
			this.shopProductId = json.getString("shop_product_id");
		}

		if (json.containsKey("labels")) {
			JSONArray array = json.getJSONArray("labels");
			// A labels key with a null value leaves labels null, while an empty array gives an
			// empty list. Each element is read as a JSON object and wrapped in a Label.
			if (array != null) {
				labels = new ArrayList<Label>();
				for (JSONObject object : (Iterable<JSONObject>) (Iterable) array) {
					Label label = new Label(object);
					this.labels.add(label);
				}
			}
		}

		if (json.containsKey("prices")) {
			JSONArray array = json.getJSONArray("prices");
			if (array != null) {
				// prices follows the same rule, building one AnchorPrice per element.
				prices = new ArrayList<AnchorPrice>();
				for (JSONObject object : (Iterable<JSONObject>) (Iterable) array) {
					AnchorPrice price = new AnchorPrice(object);
					this.prices.add(price);
				}
			}
		}

		//发音人编码
		if (json.containsKey("speaker_code")) {
			this.speakerCode = json.getString("speaker_code");
		}

		//发音人是否锁定
		if (json.containsKey("speaker_locked")) {
			this.speakerLocked = json.getString("speaker_locked");
		}

	}

	/**
	 * Neither constructor sets speakerPrices, so this gives 0 for a freshly parsed Speaker until
	 * some other code assigns the list.
	 */
	public int getSpeakerPriceCount(){
		if(speakerPrices!= null){
			return speakerPrices.size();
		}
		return 0;
	}

	/**
	 * True only when the app-wide base config exists, its virtual-anchor guide flag is on, and
	 * speakerLocked is exactly "1". baseConfig is read at call time, so the result can change
	 * once a new base config arrives.
	 */
	public boolean isVirtualAnchorGuideNeeded(){
		GuideConfig guide = UVoiceApplication.getInstance().baseConfig;
		// A null baseConfig or a null guide inside it makes the result false before the flag is
		// checked.
		if(guide != null && guide.guide != null && guide.guide.isVirtualAnchorGuide() && StringUtil.isNotEmpty(speakerLocked) && speakerLocked.equals("1")){
			return true;
		}
		return false;
	}
}
