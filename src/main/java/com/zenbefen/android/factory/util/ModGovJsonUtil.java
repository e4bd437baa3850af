/*
 * Parses the government module's JSON responses into beans: column lists, a detail page with
 * slides and sub-modules, data lists, followed items and map points. Each public method catches
 * every exception at its outer level and returns what it has built so far. Malformed input
 * therefore yields a partial or empty list, or a partly filled detail bean, and no exception
 * reaches the caller. An image object becomes either a URL, joined from host, dir, filepath and
 * filename, or a ModGovIndexPicBean built by getIndexPic. A missing or malformed image is caught
 * on the spot, so the rest of the record is kept.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModGovColumnsBean;
import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.bean.ModGovIndexPicBean;
import com.zenbefen.android.factory.bean.ModGovModuleBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModGovJsonUtil {

	//获取所有存储数据列表
	public static ArrayList<ModGovColumnsBean> getAllDataList(String json){
		// Expects a top-level array of columns, each holding a "list" array; a column without
		// "list" throws, which ends the parse and returns only the earlier columns.
		ArrayList<ModGovColumnsBean> list = new ArrayList<ModGovColumnsBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				ModGovColumnsBean bean = new ModGovColumnsBean();
				JSONObject obj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				JSONArray modules = obj.getJSONArray("list");
				ArrayList<ModGovDetailBean> moduleList = new ArrayList<ModGovDetailBean>();
				for (int j = 0; j < modules.length(); j++) {
					ModGovDetailBean moduleBean = new ModGovDetailBean();
					JSONObject jsonObject = modules.getJSONObject(j);
					moduleBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
					moduleBean.setSort_id(JsonUtil.parseJsonBykey(jsonObject, "sort_id"));
					moduleBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
					moduleBean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "css_id"));
					moduleBean.setCurrent_num(JsonUtil.parseJsonBykey(jsonObject, "current_num"));

					try {
						JSONObject indexPicObj = jsonObject.getJSONObject("indexpic");
						// Example: host "h/", dir "d/", filepath "p/" and filename "a.jpg" give
						// "h/d/p/a.jpg"; the parts are joined with no separator added.
						moduleBean.setIndexpic(JsonUtil.parseJsonBykey(indexPicObj, "host")
								+JsonUtil.parseJsonBykey(indexPicObj, "dir")+
								JsonUtil.parseJsonBykey(indexPicObj, "filepath")+
								JsonUtil.parseJsonBykey(indexPicObj, "filename"));
					}catch (Exception e){
						// A missing "indexpic", or one that is not an object, ends up here and
						// gives an empty URL; the module itself is still kept.
						moduleBean.setIndexpic("");
					}


					moduleList.add(moduleBean);
				}
				bean.setModules(moduleList);

				// A column is added only after all its modules parse, so an error inside it drops
				// that column and every later one.
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	//获取详情数据
	public static ModGovDetailBean getDetailData(String json){
		// Created before parsing so the caller always gets a bean back; fields after the first
		// failure stay unset.
		ModGovDetailBean bean = new ModGovDetailBean();
		try {
			JSONObject dataObj = new JSONObject(json);

			// "detail" is required: without it getJSONObject throws, nothing is filled, and the
			// bean comes back empty.
			JSONObject detailObj = dataObj.getJSONObject("detail");
			bean.setId(JsonUtil.parseJsonBykey(detailObj, "id"));
			bean.setName(JsonUtil.parseJsonBykey(detailObj, "name"));
			bean.setCurrent_num(JsonUtil.parseJsonBykey(detailObj, "current_num"));
			bean.setContent(JsonUtil.parseJsonBykey(detailObj, "content"));
			bean.setBrief(JsonUtil.parseJsonBykey(detailObj, "brief"));
			bean.setCss_id(JsonUtil.parseJsonBykey(detailObj, "css_id"));
			bean.setIs_subscribe(JsonUtil.parseJsonBykey(detailObj, "is_subscribe"));

            try {
                JSONObject indexPicObj = detailObj.getJSONObject("indexpic");
                bean.setIndexpic(JsonUtil.parseJsonBykey(indexPicObj, "host")
                        +JsonUtil.parseJsonBykey(indexPicObj, "dir")+
                        JsonUtil.parseJsonBykey(indexPicObj, "filepath")+
                        JsonUtil.parseJsonBykey(indexPicObj, "filename"));
            }catch (Exception e){
                bean.setIndexpic("");
            }

			// "slide" and "module" are optional; when absent, sliders and modules stay unset on
			// the bean instead of being set to empty lists.
			if (dataObj.has("slide")){
				JSONArray slideArray = dataObj.getJSONArray("slide");
				ArrayList<SliderDataBean> slides = new ArrayList<>();
				for (int i = 0; i < slideArray.length(); i++) {
					SliderDataBean slideBean = new SliderDataBean();
					JSONObject jsonObject = slideArray.getJSONObject(i);
					slideBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
					slideBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
					slideBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));

					try {
						JSONObject indexpicOb = jsonObject.getJSONObject("indexpic");
						ImageData indexPic = new ImageData();
						// 宽、高、地址各自解析，一项失败不影响其余项
						try {
							indexPic.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexpicOb,"imgheight"), 0));
						}catch (Exception e){
						}
						try {
							indexPic.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexpicOb,"imgwidth"), 0));
						}catch (Exception e){
						}
						try {
							String img_url = JsonUtil.parseJsonBykey(indexpicOb, "host")+ JsonUtil.parseJsonBykey(indexpicOb, "dir") +
									JsonUtil.parseJsonBykey(indexpicOb, "filepath") + JsonUtil.parseJsonBykey(indexpicOb, "filename");
							indexPic.setUrl(img_url);
							// The same URL goes into both the ImageData and imgUrl, and the image
							// is attached only if building the URL succeeds.
							slideBean.setIndexPic(indexPic);

                            slideBean.setImgUrl(img_url);
						}catch (Exception e){

						}
					}catch (Exception e){

					}
					// A slide whose "indexpic" is missing is still kept, just without image data.
					slides.add(slideBean);
				}
				bean.setSliders(slides);
			}

			if (dataObj.has("module")){
				JSONArray moduleArray = dataObj.getJSONArray("module");
				ArrayList<ModGovModuleBean> modules = new ArrayList<ModGovModuleBean>();
				for (int i = 0; i < moduleArray.length(); i++) {
					ModGovModuleBean modBean = new ModGovModuleBean();
					JSONObject jsonObject = moduleArray.getJSONObject(i);
					modBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
					modBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
					modBean.setSubscribe_id(JsonUtil.parseJsonBykey(jsonObject, "subscribe_id"));
					modBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));

					try {
						JSONObject iconObj = jsonObject.getJSONObject("icon");
						modBean.setIcon(JsonUtil.parseJsonBykey(iconObj, "host")
								+JsonUtil.parseJsonBykey(iconObj, "dir")+
								JsonUtil.parseJsonBykey(iconObj, "filepath")+
								JsonUtil.parseJsonBykey(iconObj, "filename"));
					}catch (Exception e){
						// As with indexpic, a missing icon yields an empty string so the module
						// still appears.
						modBean.setIcon("");
					}

					modules.add(modBean);
				}
				bean.setModules(modules);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}


	/**
	 * 获取政务数据列表
	 */
	public static List<ModGovDataBean> getSubDataList(String json){
		List<ModGovDataBean> list = new ArrayList<ModGovDataBean>();
		try {
			JSONArray dataArray = new JSONArray(json);
			for (int i = 0; i < dataArray.length(); i++) {
				ModGovDataBean bean = new ModGovDataBean();
				JSONObject jsonObject = dataArray.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
				try {
					// getIndexPic never receives null here, because getJSONObject throws for a
					// missing key; the empty catch then leaves indexpic unset.
					bean.setIndexpic(getIndexPic(jsonObject.getJSONObject("indexpic")));
				} catch (Exception e) {
				}
				bean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
				bean.setPub_time(JsonUtil.parseJsonBykey(jsonObject, "pub_time"));
				bean.setPics_num(JsonUtil.parseJsonBykey(jsonObject, "pics_num"));
				bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
				bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
				bean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject, "praise_num"));
				bean.setSub_name(JsonUtil.parseJsonBykey(jsonObject, "sub_name"));
				bean.setSub_id(JsonUtil.parseJsonBykey(jsonObject, "sub_id"));
				// The css id comes from "sub_css_id" here, while getMyGovData reads it from
				// "css_id".
				bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "sub_css_id"));
				try {
					bean.setSub_indexpic(getIndexPic(jsonObject.getJSONObject("sub_indexpic")));
				} catch (Exception e) {
				}

				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 获取我的关注列表
	 */
	public static List<ModGovDataBean> getMyGovData(String json){
		List<ModGovDataBean> list = new ArrayList<ModGovDataBean>();
		try {
			JSONArray dataArray = new JSONArray(json);
			for (int i = 0; i < dataArray.length(); i++) {
				ModGovDataBean bean = new ModGovDataBean();
				JSONObject jsonObject = dataArray.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
				bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));

				try {
					//一张图片对象
					bean.setIndexpic(getIndexPic(jsonObject.getJSONObject("indexpic")));
				} catch (Exception e) {

				}

				try {
					// Title, recommend and time text come from the nested "latest_content" object;
					// latest_time is read from the record itself, outside this guard.
					JSONObject contentObj = jsonObject.getJSONObject("latest_content");
					bean.setLatest_content_title(JsonUtil.parseJsonBykey(contentObj, "title"));
					bean.setLatest_content_recommend(JsonUtil.parseJsonBykey(contentObj, "recommend"));
					bean.setLatest_content_time_text(JsonUtil.parseJsonBykey(contentObj, "latest_time_text"));
				} catch (Exception e) {
				}
				bean.setLatest_content_time(JsonUtil.parseJsonBykey(jsonObject, "latest_time"));
				bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "css_id"));

				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	private static ModGovIndexPicBean getIndexPic(JSONObject obj){
		// Returns null for null input; the callers in this class pass getJSONObject results, which
		// throw rather than return null.
		if (obj == null)
			return null;
		ModGovIndexPicBean bean = new ModGovIndexPicBean();

		try {
			// Each size is set only when its key exists: a failed read stores "0", while an absent
			// key leaves the field unset.
			if (obj.has("imgheight"))
				bean.setImgheight(JsonUtil.parseJsonBykey(obj, "imgheight"));
		} catch (Exception e) {
			bean.setImgheight("0");
		}
		try {
			if (obj.has("imgwidth"))
				bean.setImgwidth(JsonUtil.parseJsonBykey(obj, "imgwidth"));
		} catch (Exception e) {
			bean.setImgwidth("0");
		}
		bean.setHost(JsonUtil.parseJsonBykey(obj, "host"));
		bean.setDir(JsonUtil.parseJsonBykey(obj, "dir"));
		bean.setFilepath(JsonUtil.parseJsonBykey(obj, "filepath"));
		bean.setFilename(JsonUtil.parseJsonBykey(obj, "filename"));
		return bean;
	}

	/**
	 * The return type matches the ArrayList that MapMarkerClusterUtil.addMarkers accepts.
	 */
	public static ArrayList<ModGovDataBean> getModMapList(String json){
		ArrayList<ModGovDataBean> list = new ArrayList<ModGovDataBean>();

		try {
			JSONObject jsonObject = new JSONObject(json);
			// "datas" is read as text and parsed again as an array, so an empty value gives an
			// empty list without an exception.
			String datas = JsonUtil.parseJsonBykey(jsonObject, "datas");
			if (!TextUtils.isEmpty(datas)) {
				JSONArray jsArray = new JSONArray(datas);
				for (int i = 0; i < jsArray.length(); i++) {
					ModGovDataBean bean = new ModGovDataBean();
					JSONObject object = jsArray.getJSONObject(i);
					bean.setId(JsonUtil.parseJsonBykey(object, "id"));
					bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
					// Coordinates stay strings here; MapMarkerClusterUtil.MyItem parses them later
					// and leaves out any record where that fails.
					bean.setBaidu_longitude(JsonUtil.parseJsonBykey(object, "baidu_longitude"));
					bean.setBaidu_latitude(JsonUtil.parseJsonBykey(object, "baidu_latitude"));
					bean.setPub_time(JsonUtil.parseJsonBykey(object, "pub_time"));

					bean.setType(JsonUtil.parseJsonBykey(object, "type"));
					bean.setIs_have_video(JsonUtil.parseJsonBykey(object, "is_have_video"));
					bean.setSub_name(JsonUtil.parseJsonBykey(object, "sub_name"));
					try {
						bean.setIndexpic(getIndexPic(object.getJSONObject("indexpic")));
					} catch (Exception e) {
					}
					// Each point is added even without coordinates or an image; filtering happens
					// only when the markers are made.
					list.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


}
