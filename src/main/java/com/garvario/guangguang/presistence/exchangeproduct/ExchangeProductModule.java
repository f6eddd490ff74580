/*
 * Parses the server's reply to the ExchageProduct_v2 call into an ExchangePoint holding the
 * status, the message and, when present, the updated points and codes. parseData finds the reply
 * entry whose Act matches and passes its Content object to parserexchangePoint, which fills a new
 * ExchangePoint from the nested Result object.
 */
package com.garvario.guangguang.presistence.exchangeproduct;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeProductModule extends AbsModule {

    /**
     * Remains null until a matching reply entry is parsed; if several entries match, the last one
     * wins.
     */
    public ExchangePoint exchangePoint;

    @Override
    public void parseData() throws Exception {
        // A reply that is not a JSONArray makes this cast throw ClassCastException, which
        // propagates out of parseData.
        backJson = (JSONArray) result;

        try {
            for (int i = 0; i < backJson.length(); i++) {
                jsonObj = (JSONObject) backJson.get(i);
                if (jsonObj.getString("Act").equals("ExchageProduct_v2")) {
                    exchangePoint = parserexchangePoint(jsonObj.getJSONObject("Content"));
                }
            }
        } catch (Exception e) {
            throw e;
        }

    }

    private ExchangePoint parserexchangePoint(JSONObject person) throws Exception {
        ExchangePoint exp = new ExchangePoint();
        JSONObject stut;
        if (null == person) {
            exp = null;
        } else {
            try {
                stut = (JSONObject) person.get("Result");
                exp.setMessage(stut.getString("Message"));
                exp.setStatus(stut.getString("Status"));
                // DetailInfo is optional: without it UserPoint, ProductCode and ExchageCode stay
                // null, so callers must check the status before reading them. A missing Message or
                // Status, by contrast, throws.
                if (stut.has("DetailInfo")) {
                    JSONObject json = stut.getJSONObject("DetailInfo");
                    exp.setUserPoint(json.getString("UserPoint"));
                    exp.setProductCode(json.getString("ProductCode"));
                    exp.setExchageCode(json.getString("ExchageCode"));
                }

            } catch (Exception e) {
                throw e;
            }
        }
        return exp;
    }

    /**
     * Plain holder for one exchange result; as a non-static inner class, each instance is bound to
     * the module that created it.
     */
    public class ExchangePoint {
        private String Message;
        private String Status;
        private String ProductCode;
        private String ExchageCode;
        private String UserPoint;

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getExchageCode() {
            return ExchageCode;
        }

        public void setExchageCode(String exchageCode) {
            ExchageCode = exchageCode;
        }

        public String getUserPoint() {
            return UserPoint;
        }

        public void setUserPoint(String userPoint) {
            UserPoint = userPoint;
        }

    }
}
