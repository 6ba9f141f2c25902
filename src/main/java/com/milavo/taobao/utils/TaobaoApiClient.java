/*
 * Performs the two remote calls the app makes: fetching the order list awaiting a price change,
 * and submitting a price update. It parses the JSON replies into the result objects of this
 * package. Each public call builds a target URL, encodes it, wraps it in a sign-in link from
 * buildLoginUrl, posts that link through sendRequest, and passes the returned text to a parser.
 * sendRequest uses one static HttpPost and one static DefaultHttpClient, both created by
 * getInstance, so getInstance must run before any request. Failures at any step reach the caller
 * as a null result.
 */
package com.milavo.taobao.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.milavo.taobao.AppConfig;

/**
 * 网络连接信息的管理类
 * 
 */
@SuppressWarnings("deprecation")
public final class TaobaoApiClient implements Serializable {

    /**
     * Created lazily by getInstance and returned on every later call.
     */
    private static TaobaoApiClient instance;
    /**
     * Reused for every request. sendRequest resets its URI and entity each time, while the timeout
     * params and Accept-Encoding header set in getInstance stay in place.
     */
    private static HttpPost httpPost = null;
    /**
     * Executes every request. It stays null until getInstance runs, so sendRequest depends on
     * getInstance having been called first.
     */
    private static DefaultHttpClient httpClient = null;

    /**
     * Builds the static HTTP objects only on the first call, while instance is still null. Later
     * calls return the same instance and do not rebuild the connection settings.
     */
    public static TaobaoApiClient getInstance() {
        if (instance == null) {
            httpPost = new HttpPost();
            BasicHttpParams params = new BasicHttpParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, AppConfig.networkTimeout);
            // The read timeout uses the same configured value as the connect timeout. Both
            // settings go on the request and on the client built next.
            HttpConnectionParams.setSoTimeout(params, AppConfig.networkTimeout);
            httpPost.setParams(params);
            httpClient = new DefaultHttpClient(params);
            // Lets the server compress the reply. sendRequest checks Content-Encoding to decide
            // whether it must unzip the body itself.
            httpPost.addHeader("Accept-Encoding", "gzip,deflate");

            instance = new TaobaoApiClient();
        }
        return instance;
    }
    /**
     * 拼接免登录跳转链接
     * @param url
     * @param uid
     * @param webMd5
     * @return String
     * 
     */
    public static String buildLoginUrl(String url, String uid,
            String webMd5) {

        // token计算
        long time = System.currentTimeMillis() / 1000L;
        String token = "";
        // The token input is the uid, then the time in whole seconds, then webMd5, joined with no
        // separators. For example, uid u1 at time 1000 gives "u11000" followed by webMd5.
        String str = uid + time + webMd5;
        Md5Digest digest = new Md5Digest();
        byte[] strBytes = null;
        // Receives the 16-byte digest, which the loop below turns into 32 lowercase hex
        // characters.
        byte[] tokenBytes = new byte[16];
        try {
            // UTF-8 is a charset every Java platform must support, so this conversion does not
            // fail in practice.
            strBytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        // update must run before doFinal. doFinal writes the finished digest into tokenBytes.
        digest.update(strBytes, 0, strBytes.length);
        digest.doFinal(tokenBytes);
        for (int i = 0; i < tokenBytes.length; i++) {
            // 抵消掉byte存在负数的影响
            char[] hexs = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f' };
            char[] ob = new char[2];
            byte var = tokenBytes[i];

            // >>> first widens the byte to a sign-extended int, and masking with 0xf keeps the
            // high nibble. For example, byte 0xFF becomes int -1; shifting right by 4 and masking
            // gives 15, which maps to 'f'.
            ob[0] = hexs[var >>> 4 & 0xf]; // high 4 bits
            // Low nibble: 0xFF & 0xf is 15, so the byte 0xFF yields "ff" and the byte 0x0A yields
            // "0a".
            ob[1] = hexs[var & 0xf]; // low 4 bits
            token += new String(ob);
        }

        LogUtil.info("time==>", "==>" + time);
        LogUtil.info("uid==>", "==>" + uid);

        LogUtil.info("token==>", "==>" + token);

        // 跳转TOP
        StringBuffer buff = new StringBuffer();
        // The url argument is appended as given, not encoded here. getOrderList and updatePrice
        // both URL-encode it before passing it in, so its own ? and & do not split this query.
        buff.append(AppConfig.taobaoLoginUrl + "?_input_charset=utf-8");
        buff.append("&uid=");
        // URLEncoder.encode without a charset argument uses the platform default encoding.
        buff.append(URLEncoder.encode(uid));
        buff.append("&token=");
        // Neither token nor time needs encoding, since they hold only hex digits and decimal
        // digits.
        buff.append(token);
        buff.append("&act=SignIn");
        buff.append("&time=");
        buff.append(time);
        buff.append("&asker=AliIM&asker_version=6.30.20");
        buff.append("&url=");
        buff.append(url);
        buff.append("&errurl=http://www.taobao.com");

        LogUtil.info("免登转换后的链接==>", "url ==>" + buff.toString());

        return buff.toString();
    }

    /**
     * Posts to the given URL through the shared client. It returns the body text for a 200
     * response, or null for any other status or a failed gzip read. Network errors propagate as
     * IOException, and so do close errors.
     */
    private static String sendRequest(String url) throws IOException {

        String strResult = null;

        // URI.create throws IllegalArgumentException on a malformed URL. Both public callers catch
        // Exception.
        URI paraUri = URI.create(url);

        httpPost.setURI(paraUri);

        // The form body always holds one pair, content with a null value, so the size check below
        // is always true.
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("content", null);
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();

        if (paraMap.size() > 0) {
            Set<String> keys = paraMap.keySet();
            for (Iterator<String> iterator = keys.iterator(); iterator
                    .hasNext();) {
                String key = iterator.next();
                String value = paraMap.get(key);
                LogUtil.debug("key====>", key);
                LogUtil.debug("value===>", value);
                nvps.add(new BasicNameValuePair(key, value));
            }
        }
        // Encodes the pairs as UTF-8 form data and replaces the entity left from the previous
        // call.
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

        HttpResponse httpResponse = httpClient.execute(httpPost);
        String strResponseEncoding = null;
        // Only the first Content-Encoding header is read. If it is missing, the encoding stays
        // null, and the isNotEmpty check treats the body as uncompressed.
        Header header = httpResponse.getFirstHeader("Content-Encoding");
        if (header != null) {
            strResponseEncoding = header.getValue();
        }
        LogUtil.info("httpResponse.getStatusLine().getStatusCode()",
                httpResponse.getStatusLine().getStatusCode());
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            // Only the exact value gzip triggers manual decompression. Any other value, including
            // deflate, goes to the else branch and is read as-is.
            if (PrefUtils.isNotEmpty(strResponseEncoding)
                    && strResponseEncoding.equals("gzip")) {

                // This placeholder is overwritten with the body on success, or with null in the
                // catch.
                strResult = "200";
                InputStream is = null;
                BufferedReader br = null;
                GZIPInputStream gzin = null;

                try {
                    is = httpResponse.getEntity().getContent();
                    gzin = new GZIPInputStream(is);
                    // Decoded as GBK, the same charset the uncompressed branch uses.
                    br = new BufferedReader(new InputStreamReader(gzin,
                            "GBK"));
                    strResult = "200";

                    StringBuffer sb = new StringBuffer();

                    String line;
                    // readLine strips line terminators, so a multi-line body comes back with its
                    // lines joined and no separators.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    strResult = sb.toString();
                    LogUtil.info("strResult11", "==>" + strResult);
                } catch (Exception e) {
                    // Decompression and read errors are logged and yield null instead of
                    // propagating.
                    LogUtil.error("getXML  Exception==>",
                    		e.getMessage(),e);
                    strResult = null;
                } finally {
                    // Each stream that was opened is closed, whether reading succeeded or failed.
                    if (br != null) {
                        br.close();
                    }
                    if (gzin != null) {
                        gzin.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            } else {
                LogUtil.info("strResult22", "==>"
                        + "200");
                // An uncompressed body is read whole and decoded as GBK.
                strResult = EntityUtils.toString(httpResponse.getEntity(), "GBK");
            }
        } else if (httpResponse.getEntity() != null) {
            // The body of a non-200 response is consumed and discarded, and the method returns
            // null.
            httpResponse.getEntity().consumeContent();
        }

        return strResult;
    }


    /**
     * Turns the order-list JSON into an OrderListResult. It returns null for null or empty input,
     * or when any parse step throws. Otherwise data is set only when code is 1 and data has
     * content.
     */
    private OrderListResult parseOrderList(String jsonString) {
        OrderListResult orderListResult = new OrderListResult(this);
        // Null or empty input produces null, not an empty result object.
        if ((jsonString == null) || jsonString.equals("")) {
            orderListResult = null;
        } else {
            try {
                // 创建一个包含汇总结果的JSONObject
                JSONObject jsonObjs = new JSONObject(jsonString);

                // 获取纪录
                int code = 0;
                String msg = "";
                String data = "";

                // An absent key keeps its default, so code is 0 and msg is the empty string.
                if (jsonObjs.has("code")) {
                    code = jsonObjs.getInt("code");
                }
                orderListResult.setCode(code);

                if (jsonObjs.has("msg")) {
                    msg = jsonObjs.getString("msg");
                }
                orderListResult.setMsg(msg);

                if (jsonObjs.has("data")) {
                    // A nested object is taken as its JSON text and parsed again below.
                    data = jsonObjs.getString("data");
                }

                // Data is skipped when it is empty, when it is made only of the text null (both
                // "null" and "nullnull" reduce to empty), or when code is not 1. In those cases
                // the result keeps code and msg, and data stays null.
                if(data == null || data.replaceAll("null","").equals("") || code !=1){
                	
                }else {
                	// 创建data的JSONObject
                	OrderListData orderListData = new OrderListData(this);
                	JSONObject jsonData = new JSONObject(data);

                	// 获取data数据
                	int totalCount = 0;
                	int pageNo = 0;
                	boolean canModifyOrder = false;
                	String couldnotModifyReason = "";
                	String token = "";
                	String order = "";
                	String payOrder = "";
                	String logisticsOrder = "";

                	// Each scalar field defaults to 0, false or the empty string when its key is
                	// absent.
                	if (jsonData.has("totalCount")) {
                		totalCount = jsonData.getInt("totalCount");
                	}
                	orderListData.setTotalCount(totalCount);

                	if (jsonData.has("pageNo")) {
                		pageNo = jsonData.getInt("pageNo");
                	}
                	orderListData.setPageNo(pageNo);

                	if (jsonData.has("canModifyOrder")) {
                		canModifyOrder = jsonData.getBoolean("canModifyOrder");
                	}
                	orderListData.setCanModifyOrder(canModifyOrder);

                	if (jsonData.has("couldnotModifyReason")) {
                		couldnotModifyReason = jsonData
                				.getString("couldnotModifyReason");
                	}
                	orderListData.setCouldnotModifyReason(couldnotModifyReason);

                	if (jsonData.has("token")) {
                		token = jsonData.getString("token");
                	}
                	orderListData.setToken(token);

                	// An absent nested key leaves the empty string, so that part is skipped below
                	// and the matching field of orderListData stays null.
                	if (jsonData.has("order")) {
                		order = jsonData.getString("order");
                	}

                	if (jsonData.has("payOrder")) {
                		payOrder = jsonData.getString("payOrder");
                	}

                	if (jsonData.has("logisticsOrder")) {
                		logisticsOrder = jsonData.getString("logisticsOrder");
                	}

                	// 判断 payOrder
                	if (payOrder != null && !payOrder.equals("")) {
                		// Only actualTotalFee is read from payOrder, and it defaults to 0.
                		PayOrder payOrderTemp = new PayOrder(this);

                		// 创建payOrder的JSONObject
                		JSONObject jsonPayOrder = new JSONObject(payOrder);

                		// 获取payOrder数据
                		long actualTotalFee = 0;

                		if (jsonPayOrder.has("actualTotalFee")) {
                			actualTotalFee = jsonPayOrder.getLong("actualTotalFee");
                		}
                		payOrderTemp.actualTotalFee = actualTotalFee;

                		orderListData.setPayOrder(payOrderTemp);
                	}

                	if (logisticsOrder != null && !logisticsOrder.equals("")) {
                		ShippingInfo logisticsOrderTemp = new ShippingInfo(this);

                		// 创建logisticsOrder的JSONObject
                		JSONObject jsonLogisticsOrder = new JSONObject(logisticsOrder);

                		// 获取logisticsOrder数据
                		String fullName = "";
                		String mobilePhone = "";
                		String phone = "";
                		String province = "";
                		String city = "";
                		String area = "";
                		String post = "";
                		long postFee = 0;
                		int shipping = 0;

                		if (jsonLogisticsOrder.has("fullName")) {
                			fullName = jsonLogisticsOrder.getString("fullName");
                		}
                		logisticsOrderTemp.setFullName(fullName);

                		if (jsonLogisticsOrder.has("mobilePhone")) {
                			mobilePhone = jsonLogisticsOrder.getString("mobilePhone");
                		}
                		logisticsOrderTemp.setMobilePhone(mobilePhone);

                		if (jsonLogisticsOrder.has("phone")) {
                			phone = jsonLogisticsOrder.getString("phone");
                		}
                		logisticsOrderTemp.setPhone(phone);

                		// The JSON keys prov and post feed the province and postalCode fields.
                		if (jsonLogisticsOrder.has("prov")) {
                			province = jsonLogisticsOrder.getString("prov");
                		}
                		logisticsOrderTemp.setProvince(province);

                		if (jsonLogisticsOrder.has("city")) {
                			city = jsonLogisticsOrder.getString("city");
                		}
                		logisticsOrderTemp.setCity(city);

                		if (jsonLogisticsOrder.has("area")) {
                			area = jsonLogisticsOrder.getString("area");
                		}
                		logisticsOrderTemp.setArea(area);

                		if (jsonLogisticsOrder.has("post")) {
                			post = jsonLogisticsOrder.getString("post");
                		}
                		logisticsOrderTemp.setPostalCode(post);

                		if (jsonLogisticsOrder.has("postFee")) {
                			postFee = jsonLogisticsOrder.getLong("postFee");
                		}
                		logisticsOrderTemp.setPostFee(postFee);

                		if (jsonLogisticsOrder.has("shipping")) {
                			shipping = jsonLogisticsOrder.getInt("shipping");
                		}
                		logisticsOrderTemp.setShipping(shipping);

                		orderListData.setLogisticsOrder(logisticsOrderTemp);
                	}

                	// 判断order
                	if (order != null && !order.equals("")) {
                		Order orderTemp = new Order(this);

                		// 创建order的JSONObject
                		JSONObject jsonOrder = new JSONObject(order);

                		// 获取order数据
                		long id = 0;
                		String buyerNick = "";
                		String sellerNick = "";
                		int status = 0;
                		long createTime = 0;
                		long modifyTime = 0;
                		long actualTotalFee = 0;
                		int buyerRateStatus = 0;
                		int sellerRateStatus = 0;
                		int buyerDel = 0;
                		int buyerFlag = 0;
                		int sellerFlag = 0;
                		String sellerMemo = "";

                		if (jsonOrder.has("id")) {
                			id = jsonOrder.getLong("id");
                		}
                		orderTemp.setId(id);

                		if (jsonOrder.has("buyerNick")) {
                			buyerNick = jsonOrder.getString("buyerNick");
                		}
                		orderTemp.setBuyerNick(buyerNick);

                		if (jsonOrder.has("sellerNick")) {
                			sellerNick = jsonOrder.getString("sellerNick");
                		}
                		orderTemp.setSellerNick(sellerNick);

                		if (jsonOrder.has("status")) {
                			status = jsonOrder.getInt("status");
                		}
                		orderTemp.setStatus(status);

                		if (jsonOrder.has("createTime")) {
                			createTime = jsonOrder.getLong("createTime");
                		}
                		orderTemp.setCreateTime(createTime);

                		if (jsonOrder.has("modifyTime")) {
                			modifyTime = jsonOrder.getLong("modifyTime");
                		}
                		orderTemp.setModifyTime(modifyTime);

                		if (jsonOrder.has("actualTotalFee")) {
                			actualTotalFee = jsonOrder.getLong("actualTotalFee");
                		}
                		orderTemp.setActualTotalFee(actualTotalFee);

                		if (jsonOrder.has("buyerRateStatus")) {
                			buyerRateStatus = jsonOrder.getInt("buyerRateStatus");
                		}
                		orderTemp.setBuyerRateStatus(buyerRateStatus);

                		if (jsonOrder.has("sellerRateStatus")) {
                			sellerRateStatus = jsonOrder.getInt("sellerRateStatus");
                		}
                		orderTemp.setSellerRateStatus(sellerRateStatus);

                		if (jsonOrder.has("buyerDel")) {
                			buyerDel = jsonOrder.getInt("buyerDel");
                		}
                		orderTemp.setBuyerDel(buyerDel);

                		if (jsonOrder.has("buyerFlag")) {
                			buyerFlag = jsonOrder.getInt("buyerFlag");
                		}
                		orderTemp.setBuyerFlag(buyerFlag);

                		if (jsonOrder.has("sellerFlag")) {
                			sellerFlag = jsonOrder.getInt("sellerFlag");
                		}
                		orderTemp.setSellerFlag(sellerFlag);

                		if (jsonOrder.has("sellerMemo")) {
                			sellerMemo = jsonOrder.getString("sellerMemo");
                		}
                		orderTemp.setSellerMemo(sellerMemo);

                		// 获取subOrderList的数据
                		List<SubOrder> subOrders = new ArrayList<SubOrder>();
                		// A missing subOrderList leaves an empty list, not null.
                		if (jsonOrder.has("subOrderList")) {
                			JSONArray subOrderList = jsonOrder
                					.getJSONArray("subOrderList");

                			for (int i = 0; i < subOrderList.length(); i++) {
                				SubOrder subOrder = new SubOrder(this);
                				// Each element must be a JSON object. A non-object element makes
                				// the cast or the has call throw, and the whole result becomes
                				// null.
                				JSONObject subOrderObject = (JSONObject) subOrderList
                						.opt(i);

                				long subOrderId = 0;
                				long subItemId = 0;
                				String skuId = "";
                				String subTitle = "";
                				int buyAmount = 0;
                				long auctionPrice = 0;
                				String picUrl = "";

                				if (subOrderObject.has("id")) {
                					subOrderId = subOrderObject.getLong("id");
                				}
                				subOrder.setId(subOrderId);

                				if (subOrderObject.has("itemId")) {
                					subItemId = subOrderObject.getLong("itemId");
                				}
                				subOrder.setItemId(subItemId);

                				if (subOrderObject.has("skuId")) {
                					skuId = subOrderObject.getString("skuId");
                				}
                				subOrder.setSkuId(skuId);

                				if (subOrderObject.has("title")) {
                					subTitle = subOrderObject.getString("title");
                				}
                				subOrder.setTitle(subTitle);

                				if (subOrderObject.has("buyAmount")) {
                					buyAmount = subOrderObject.getInt("buyAmount");
                				}
                				subOrder.setBuyAmount(buyAmount);

                				if (subOrderObject.has("auctionPrice")) {
                					auctionPrice = subOrderObject
                							.getLong("auctionPrice");
                				}
                				subOrder.setAuctionPrice(auctionPrice);

                				if (subOrderObject.has("picUrl")) {
                					picUrl = subOrderObject.getString("picUrl");
                				}
                				subOrder.setPicUrl(picUrl);

                				subOrders.add(subOrder);
                			}
                		}
                		orderTemp.setSubOrders(subOrders);

                		orderListData.setOrder(orderTemp);
                	}

                	// Data is attached even when order, payOrder or logisticsOrder was absent.
                	orderListResult.setData(orderListData);
				}
            } catch (Exception e) {
                // Any JSON error, including one inside a nested object or a sub-order, discards
                // the partly filled result and returns null.
                e.printStackTrace();

                orderListResult = null;
            }
        }

        return orderListResult;
    }

    /**
     * Parses the price-update reply the same way. It returns null for null or empty input, or on
     * any exception. Otherwise it returns a PriceResult with status, message, postage, token and
     * items, each defaulting to the empty string or 0.
     */
    private PriceResult parsePriceResponse(String jsonString) {
        PriceResult priceResult = null;
        if ((jsonString == null) || jsonString.equals("")) {

        } else {
            try {
                // Unlike parseOrderList, no status check gates the items; they are read whatever
                // the status value is.
                priceResult = new PriceResult(this);
                // 创建一个包含汇总结果的JSONObject
                JSONObject jsonObjs = new JSONObject(jsonString);

                // 获取纪录
                String status = "";
                String message = "";
                int postage = 0;
                String token = "";

                if (jsonObjs.has("status")) {
                    status = jsonObjs.getString("status");
                }
                priceResult.setStatus(status);

                if (jsonObjs.has("message")) {
                    message = jsonObjs.getString("message");
                }
                priceResult.setMessage(message);

                if (jsonObjs.has("postage")) {
                    postage = jsonObjs.getInt("postage");
                }
                priceResult.setPostage(postage);

                if (jsonObjs.has("token")) {
                    token = jsonObjs.getString("token");
                }
                priceResult.setToken(token);

                // 获取items的数据
                List<PriceItem> items = new ArrayList<PriceItem>();
                // A missing items key yields an empty list.
                if (jsonObjs.has("items")) {
                    JSONArray itemsList = jsonObjs.getJSONArray("items");

                    for (int i = 0; i < itemsList.length(); i++) {
                        // Each element must be a JSON object, or the cast or has call throws and
                        // the method returns null.
                        JSONObject jsonItem = (JSONObject) itemsList.opt(i);
                        PriceItem item = new PriceItem(this);

                        String sid = "";
                        int amount = 0;
                        int single = 0;
                        int discount = 0;
                        String title = "";
                        String trimTitle = "";
                        String img = "";
                        String href = "";
                        String error = "";

                        if (jsonItem.has("sid")) {
                            sid = jsonItem.getString("sid");
                        }
                        item.setSid(sid);

                        if (jsonItem.has("amount")) {
                            amount = jsonItem.getInt("amount");
                        }
                        item.setAmount(amount);

                        if (jsonItem.has("single")) {
                            single = jsonItem.getInt("single");
                        }
                        item.setSingle(single);

                        if (jsonItem.has("discount")) {
                            discount = jsonItem.getInt("discount");
                        }
                        item.setDiscount(discount);

                        if (jsonItem.has("title")) {
                            title = jsonItem.getString("title");
                        }
                        item.setTitle(title);

                        if (jsonItem.has("trimTitle")) {
                            trimTitle = jsonItem.getString("trimTitle");
                        }
                        item.setTrimTitle(trimTitle);

                        if (jsonItem.has("img")) {
                            img = jsonItem.getString("img");
                        }
                        item.setImg(img);

                        if (jsonItem.has("href")) {
                            href = jsonItem.getString("href");
                        }
                        item.setHref(href);

                        if (jsonItem.has("error")) {
                            error = jsonItem.getString("error");
                        }
                        item.setError(error);

                        items.add(item);
                    }
                }
                // The parsed list replaces the empty list set by the constructor.
                priceResult.setItems(items);
            } catch (Exception e) {
                e.printStackTrace();

                priceResult = null;
            }
        }

        return priceResult;
    }

	/**
	 * 获得待确认改价的订单列表
	 */

	public final OrderListResult getOrderList(String loginId, String uid,
			String webMd5 ) {

		String reslut;
		OrderListResult orderlist = null;

		try {
			// The target URL carries loginId and uid encoded as GBK, fixed client parameters and
			// page 1. Encoding the whole URL again lets it sit inside buildLoginUrl's url
			// parameter. For example, ? becomes %3F and & becomes %26, and a space in loginId
			// first becomes + and then %2B.
			String loginUrl = AppConfig.taobaoOrderListUrl + "?loginId="
					+ URLEncoder.encode(loginId, "GBK");
			loginUrl = loginUrl + "&uid=" + URLEncoder.encode(uid, "GBK");
			loginUrl = loginUrl + "&ver=6.0.10T&jumpFrom=aliiii&_input_charset=GBK";
			loginUrl = loginUrl + "&orderPageNo=1";
			loginUrl = URLEncoder.encode(loginUrl, "GBK");
			// loginId is passed as buildLoginUrl's uid argument. This method's own uid appears
			// only inside the target URL.
			loginUrl = buildLoginUrl(loginUrl, loginId, webMd5);

			reslut = sendRequest(loginUrl);
			LogUtil.info("reslut==>", "====>" + reslut);
			// If the parse returns null, setRawResponse throws and the catch turns that into a
			// null return. Callers therefore get null for failed requests and for unparsable
			// replies alike.
			orderlist = parseOrderList(reslut);
			orderlist.setRawResponse(reslut);
			LogUtil.info("mOrderData==>", "====>" + orderlist);
		} catch (Exception e) {
			LogUtil.error("UpdatePriceUtils",
					"getOrderList", e);
			// Any encoding, network or parse error yields null.
			orderlist = null;
		}

		return orderlist;
	}

	/**
	 * 开始执行改价操作
	 */
	public final PriceResult updatePrice(String url, String loginId, String uid,
			String token) {
		String reslut;
		PriceResult presult = null;
		try {
			// The token is appended with & rather than ?, so url must already contain a query
			// string.
			url = url + "&_tb_token_=" + token;
			LogUtil.info("改价拼接的url", "==>" + url);
			// Encoded as GBK before wrapping, as in getOrderList.
			url = URLEncoder.encode(url, "GBK");
			// buildLoginUrl gets loginId as its uid and this method's uid argument in the webMd5
			// position. The token is therefore computed from loginId, the current time and uid.
			url = buildLoginUrl(url, loginId, uid);
			reslut = sendRequest(url);
			LogUtil.info("reslut==>", "====>" + reslut);
			presult = parsePriceResponse(reslut);
			// A null parse result makes setRaw throw, and the catch below returns null, just as it
			// does for network errors.
			presult.setRaw(reslut);
		} catch (Exception e) {
			e.printStackTrace();
			presult = null;
		}

		return presult;
	}

}
