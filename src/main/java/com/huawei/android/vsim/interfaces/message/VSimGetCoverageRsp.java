/*
 * Parses a coverage response. After the base class decodes the JSON and the result code is 0, it
 * reads the per-language arrays under "langCoverages" and "multiCountries" for each tag in
 * SUPPORT_LANG. Each element is decoded with Coverage.decode or MultiCountry.decode, and the lists
 * are stored in two maps keyed by the lowercased tag. decode returns null on every path, so
 * callers read results through the getters after decode has run.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.MultiCountry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家信息响应
 *
 */
public class VSimGetCoverageRsp extends VSimResponse
{
	/**
	 * Keys are lowercased tags, e.g. "zh_CN" is stored as "zh_cn"; a language missing from the
	 * response gets no entry.
	 */
	private final Map<String, List<Coverage>> langCoverages = new HashMap<>();
	private final Map<String, List<MultiCountry>> multiCountries = new HashMap<>();

	private static final String TAG = "VSimGetCoverageRsp";
	public static final List<String> SUPPORT_LANG = Collections.unmodifiableList(Arrays.asList("zh_CN", "zh_HK", "en_US"));

	/**
	 * 解析国家信息报文，结果保存在langCoverages和multiCountries中
	 *
	 * @param jsonstr json 字符串
	 * @return 始终为null
	 * @throws VSimException 消息解析错误或其它错误
	 */
	@Override
	public JSONObject decode(String jsonstr) throws VSimException
	{
		JSONObject json = super.decode(jsonstr);

		// A non-zero result code skips all parsing and leaves both maps as they were.
		if (getCode() != 0)
		{
			return null;
		}

		try
		{
			// The two sections are read differently: here a present value that is not an object
			// throws JSONException, which is rethrown as VSimException, while multiCountries uses
			// optJSONObject and quietly skips a non-object value.
			if (json.has("langCoverages"))
			{
				JSONObject langJson = json.getJSONObject("langCoverages");
				for (String lang : SUPPORT_LANG)
				{
					decodeCoverage(langJson, lang);
				}
			}

			JSONObject multiJson = json.optJSONObject("multiCountries");
			if (multiJson != null)
			{
				for (String lang : SUPPORT_LANG)
				{
					decodeMultiCountries(multiJson, lang);
				}
			}
		}
		catch (JSONException e)
		{
			throw new VSimException("catch JSONException when parse VSimCoverage:" + e.getMessage());
		}
		return null;
	}

	public Map<String, List<Coverage>> getLangCoverages()
	{
		return langCoverages;
	}

	private void decodeCoverage(JSONObject jsonStr, String lang) throws JSONException
	{
		LogX.i(TAG, "decodeCoverage lang: " + lang);
		if (!jsonStr.has(lang))
		{
			LogX.w(TAG, "decodeCoverage fail, json key(lang): " + lang + " NoExist Value.");
			return;
		}
		// A value that is not an array throws JSONException here, which decode wraps in
		// VSimException.
		JSONArray actives = jsonStr.getJSONArray(lang);
		if (actives != null)
		{
			int len = actives.length();
			List<Coverage> coverageList = new ArrayList<>();
			for (int i = 0; i < len; i++)
			{
				JSONObject obj = actives.getJSONObject(i);
				coverageList.add(Coverage.decode(obj));
			}
			// Replaces any list stored under the same key by an earlier decode on this instance.
			langCoverages.put(formatLang(lang), coverageList);
		}
	}

	public Map<String, List<MultiCountry>> getMultiCountries()
	{
		return multiCountries;
	}

	private void decodeMultiCountries(JSONObject json, String lang) throws JSONException
	{
		JSONArray actives = json.optJSONArray(lang);
		if (actives == null)
		{
			LogX.w(TAG, "decodeMultiCountries fail, json key(lang): " + lang + " NoExist Value.");
			return;
		}
		int len = actives.length();
		List<MultiCountry> coverageList = new ArrayList<>();
		for (int i = 0; i < len; i++)
		{
			JSONObject obj = actives.getJSONObject(i);
			coverageList.add(MultiCountry.decode(obj));
		}
		multiCountries.put(formatLang(lang), coverageList);
	}

	private String formatLang(String lang)
	{
		if (lang == null)
		{
			return "";
		}
		// Locale.ENGLISH keeps the lowercasing independent of the device locale.
		return lang.toLowerCase(Locale.ENGLISH);
	}
}
