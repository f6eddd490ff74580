package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换清单解析类
 *
 */
public class ExchangeListModule extends AbsModule {
	/**
	 * This stays null until a "payListGet" entry is parsed; the fragment treats null as empty.
	 */
	List<MyExchange> list;

	@Override
	public void parseData() throws Exception {

		// The result is a JSONArray of replies. If several are "payListGet", the last one sets the
		// list.
		backJson = (JSONArray)result;
		try {
			for(int i=0;i<backJson.length();i++) {
				jsonObj = (JSONObject)backJson.get(i);

				if(jsonObj.getString("Act").equals("payListGet")) {

					list = parserExchangeInfo(jsonObj.getJSONObject("DetailInfo"));
				}

			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Null input gives null. A StatusCode other than "1" gives an empty list.
	 */
	private List<MyExchange> parserExchangeInfo(JSONObject person) throws Exception {
		List<MyExchange> ls=new ArrayList<MyExchange>();
		if (person == null) {
			return null;
		}
		MyExchange exchange;
		if(person.getString("StatusCode").equals("1")) {

			try {
				// The items sit in a second "DetailInfo" inside the first one.
				Object detail = person.get("DetailInfo");
				JSONArray stut = "".equals(detail) ? null : (JSONArray) detail;
				JSONObject item;
				if (stut != null) {
					for (int j = 0; j < stut.length(); j++) {
						exchange = new MyExchange();
						item = (JSONObject) stut.opt(j);
						// getString throws if a key is missing, so one incomplete item fails the
						// whole parse.
						exchange.setProduct_Name(item.getString("Product_Name"));  //设置名字
						exchange.setLogo(item.getString("Logo")); //设置Logo
						exchange.setEnd_Date(item.getString("End_Date")); //设置结束日期
						exchange.setSuccess(item.getString("Success"));
						exchange.setType(item.getString("Type"));
						exchange.setExchangeCode(item.getString("Exchange_Code"));  //设置当前兑换码
						exchange.setExchange_Time(item.getString("Exchange_Time"));
						exchange.setState(item.getString("State"));
						exchange.setPayUrl(item.getString("PayUrl"));
						ls.add(exchange);
					}
				} 

			} catch (Exception e) {
				throw e;
			}
		}
		return ls;
	}

	/**
	 * This is an inner class, so each instance is tied to a module instance.
	 */
	public class MyExchange {

		private String Product_Name,ExchangeCode,Exchange_Time,Logo,End_Date,State,Success,Type,PayUrl;

		/**
		 * @return the end_Date
		 */
		public String getEnd_Date() {
			return End_Date;
		}

		/**
		 * @param end_Date the end_Date to set
		 */
		public void setEnd_Date(String end_Date) {
			End_Date = end_Date;
		}

		/**
		 * @return the product_Name
		 */
		public String getProduct_Name() {
			return Product_Name;
		}

		/**
		 * @param product_Name the product_Name to set
		 */
		public void setProduct_Name(String product_Name) {
			Product_Name = product_Name;
		}

		/**
		 * @return the exchange_Time
		 */
		public String getExchange_Time() {
			return Exchange_Time;
		}

		/**
		 * @param exchange_Time the exchange_Time to set
		 */
		public void setExchange_Time(String exchange_Time) {
			Exchange_Time = exchange_Time;
		}

		/**
		 * @return the type
		 */
		public String getType() {
			return Type;
		}

		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			Type = type;
		}

		/**
		 * @return the success
		 */
		public String getSuccess() {
			return Success;
		}

		/**
		 * @param success the success to set
		 */
		public void setSuccess(String success) {
			Success = success;
		}

		/**
		 * @return the payUrl
		 */
		public String getPayUrl() {
			return PayUrl;
		}

		/**
		 * @param payUrl the payUrl to set
		 */
		public void setPayUrl(String payUrl) {
			PayUrl = payUrl;
		}

		/**
		 * @return the logo
		 */
		public String getLogo() {
			return Logo;
		}

		/**
		 * @param logo the logo to set
		 */
		public void setLogo(String logo) {
			Logo = logo;
		}



		/**
		 * @return the state
		 */
		public String getState() {
			return State;
		}

		/**
		 * @param state the state to set
		 */
		public void setState(String state) {
			State = state;
		}

		/**
		 * @return the exchange code
		 */
		public String getExchangeCode() {
			return ExchangeCode;
		}

		/**
		 * @param exchangeCode the exchange code to set
		 */
		public void setExchangeCode(String exchangeCode) {
			ExchangeCode = exchangeCode;
		}

	}

}
