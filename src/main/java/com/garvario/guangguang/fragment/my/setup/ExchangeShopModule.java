/*
 * Turns a JSON array response into a product list for the exchange shop. parseData walks the array
 * held in the inherited result field. It hands the Content object of each getProductList entry to
 * parserProductList, which builds a ProductListInfo holding the Status and one ProdecuListDetail
 * per ListInfo element. The parsed list stays in productListInfo for callers to read after
 * parseData returns.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeShopModule extends AbsModule {
	/**
	 * Set only by parseData. It stays null when no entry has Act getProductList, and holds the
	 * last such entry when the array has several.
	 */
	ProductListInfo productListInfo;
	@Override
	public void parseData() throws Exception {
		// result must already hold a JSONArray, or the cast throws ClassCastException; backJson
		// and jsonObj are inherited fields used here as loop cursors.
		backJson=(JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj=(JSONObject) backJson.get(i);
				// getString throws JSONException when an entry lacks Act, which aborts the whole
				// parse rather than skipping that entry.
				if(jsonObj.getString("Act").equals("getProductList")){
					productListInfo=parserProductList(jsonObj.getJSONObject("Content"));
				}
			
			}
		} catch (Exception e) {
			throw e;
		}
		
	}
	private ProductListInfo parserProductList(JSONObject content)
			throws Exception {
		ProductListInfo productListInfo=new ProductListInfo();
		List<ProdecuListDetail> ProductList=new ArrayList<ProdecuListDetail>();
		// A null Content yields null rather than an empty ProductListInfo.
		if(content==null){
			return null;
		}
		try {
			
			JSONObject resultJson=(JSONObject) content.get("Result");
			productListInfo.setStatus(resultJson.getString("Status"));
			JSONArray ListInfo=resultJson.getJSONArray("ListInfo");
			// Every element must be a JSON object carrying all six string keys. A missing key
			// throws JSONException and discards the partly built list, so the caller gets no
			// products at all.
			for (int i = 0; i < ListInfo.length(); i++) {
				ProdecuListDetail prodecuListDetail=new ProdecuListDetail();
				JSONObject info=(JSONObject) ListInfo.opt(i);
				prodecuListDetail.setLogo(info.getString("Logo"));
				prodecuListDetail.setType(info.getString("Type"));
				prodecuListDetail.setProductCode(info.getString("ProductCode"));
				prodecuListDetail.setProductID(info.getString("ProductID"));
				prodecuListDetail.setProductName(info.getString("ProductName"));
				prodecuListDetail.setProductType(info.getString("ProductType"));
				ProductList.add(prodecuListDetail);
			}
			productListInfo.setProdecuListDetail(ProductList);
		} catch (Exception e) {
			throw e;
		}
		return productListInfo;
	}
	public class ProductListInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private String Status;
		private String Message;
		private List<ProdecuListDetail> prodecuListDetail;
		public List<ProdecuListDetail> getProdecuListDetail() {
			return prodecuListDetail;
		}
		public void setProdecuListDetail(List<ProdecuListDetail> prodecuListDetail) {
			this.prodecuListDetail = prodecuListDetail;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			Message = message;
		}
	}
	public class ProdecuListDetail{
		private String Type;
		private String ProductID;
		private String ProductName;
		private String Logo;
		private String ProductType;
		private String ProductCode;
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getProductID() {
			return ProductID;
		}
		public void setProductID(String productID) {
			ProductID = productID;
		}
		public String getProductName() {
			return ProductName;
		}
		public void setProductName(String productName) {
			ProductName = productName;
		}
		public String getLogo() {
			return Logo;
		}
		public void setLogo(String logo) {
			Logo = logo;
		}
		public String getProductType() {
			return ProductType;
		}
		public void setProductType(String productType) {
			ProductType = productType;
		}
		public String getProductCode() {
			return ProductCode;
		}
		public void setProductCode(String productCode) {
			ProductCode = productCode;
		}
		
		
	}
}
