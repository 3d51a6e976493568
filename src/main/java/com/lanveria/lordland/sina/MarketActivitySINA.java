package com.lanveria.lordland.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanveria.lordland.adapter.SinaHisteryOrderAdapter;
import com.lanveria.lordland.bean.Product;
import com.lanveria.lordland.bean.SinaOrder;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.mydb.SinaAliOrderUtil;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.util.SinaAlipayOrderSaver;
import com.lanveria.lordland.util.UtilTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The market: the products of the PHP API, cheapest first, and the player's order history
 * (SinaAliOrderUtil, each order's delivery asked by SinaHisteryOrderAdapter). Buying one creates
 * an order at the order URL that loadInit gives (PhpInfo.createOrderUrl), keeps it in the history
 * and pays it at PhpInfo.payOrderUrl, the billing server, which tells whether it was paid.
 */
public class MarketActivitySINA extends Activity {
	static final String METHOD_PRODUCTS = "PayAndroid.getProducts";
	static final String METHOD_CREATE_ORDER = "PayAndroid.createOrder";
	static final String METHOD_PAY_ORDER = "PayAndroid.payOrder";

	final List<Product> products = new ArrayList<Product>();
	List<SinaOrder> orders;
	SinaHisteryOrderAdapter orderAdapter;
	ListView lv_products;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_sina);
		orders = SinaAliOrderUtil.getAll(this, PhpInfo.getInstance().mid + "");
		if (orders == null) {
			orders = new ArrayList<SinaOrder>();
		}
		orderAdapter = new SinaHisteryOrderAdapter(this, orders);
		((ListView) findViewById(R.id.order_list)).setAdapter(orderAdapter);
		lv_products = (ListView) findViewById(R.id.listview);
		lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				buy(products.get(position));
			}
		});
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadProducts();
	}

	private void loadProducts() {
		ThreadTask.start(this, getString(R.string.loading), false, new OnThreadTask() {
			final PHPResult result = new PHPResult();

			@Override
			public void onThreadRun() {
				new PHPPost().post(result, Config.getCurrentURL(), METHOD_PRODUCTS, null,
						new TreeMap<String, Object>(), 10 * 1000, true);
				JSONArray ret = result.code == 0 ? result.obj.optJSONArray("ret") : null;
				for (int i = 0; ret != null && i < ret.length(); i++) {
					JSONObject json = ret.optJSONObject(i);
					Product product = new Product();
					product.id = json.optString("id");
					product.pname = json.optString("pname");
					product.pamount = (float) json.optDouble("pamount", 0);
					product.pchips = json.optString("pchips");
					product.desc = json.optString("desc");
					products.add(product);
				}
				Collections.sort(products);
			}

			@Override
			public void onAfterUIRun() {
				if (result.code != 0) {
					UtilTool.showToast(R.string.requestfail_pleaseretry);
				}
				List<String> rows = new ArrayList<String>();
				for (Product product : products) {
					rows.add(product.pname + "  ￥" + product.pamount);
				}
				lv_products.setAdapter(new ArrayAdapter<String>(MarketActivitySINA.this, R.layout.gold_item, rows));
			}
		});
	}

	private void buy(final Product product) {
		ThreadTask.start(this, getString(R.string.loading), false, new OnThreadTask() {
			SinaOrder order;
			boolean paid;

			@Override
			public void onThreadRun() {
				Map<String, Object> param = new TreeMap<String, Object>();
				param.put("id", product.id);
				param.put("pamount", product.pamount);
				PHPResult result = new PHPResult();
				new PHPPost().post(result, PhpInfo.getInstance().createOrderUrl, METHOD_CREATE_ORDER, null, param, 10 * 1000, true);
				JSONObject ret = result.code == 0 ? result.obj.optJSONObject("ret") : null;
				if (ret == null) {
					return;
				}
				order = new SinaOrder();
				order.orderid = ret.optString("orderid");
				order.title = product.pname;
				order.price = product.pamount;
				order.time = new Date();
				SinaAliOrderUtil.save(MarketActivitySINA.this, order, PhpInfo.getInstance().mid + "");
				SinaAlipayOrderSaver.saveOrder(order.orderid);
				param = new TreeMap<String, Object>();
				param.put("orderid", order.orderid);
				new PHPPost().post(result, PhpInfo.getInstance().payOrderUrl, METHOD_PAY_ORDER, null, param, 10 * 1000, true);
				paid = result.code == 0 && result.obj.optJSONObject("ret") != null
						&& result.obj.optJSONObject("ret").optInt("paid") == 1;
			}

			@Override
			public void onAfterUIRun() {
				if (order == null) {
					UtilTool.showToast(R.string.requestfail_pleaseretry);
					return;
				}
				orders.add(0, order);
				orderAdapter.notifyDataSetChanged();
				UtilTool.showToast(paid ? R.string.market_paid : R.string.market_unpaid);
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, HallActivity.class));
		finish();
	}
}
