package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stores of one city.
 */
public class UnityResponse {
    String city;
    List<UnityModel> stores = new ArrayList<>();

    public String getCity() {
        return city;
    }

    public List<UnityModel> getStores() {
        return stores;
    }

    /**
     * One store. city and header are filled by the app for the list (header marks the first
     * store of a city). Passed to UnityDetailActivity as the "unity_details" extra.
     */
    public class UnityModel implements Serializable {
        String id;
        String name;
        String address;
        String phone;
        String picture;
        String city;
        boolean header;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicture() {
            return picture;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }
    }
}
