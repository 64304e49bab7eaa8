/*
 * Item list model that fromBytes fills from a protobuf Spot.ItemsResponse: the code message sets
 * Code and Message, and each item becomes a Datas in the Data list. Datas also carries the
 * itemType codes and string keys, plus constructors for building entries in code. The lowercase
 * data array is a separate field that fromBytes leaves untouched.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.proto.Spot;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.Logger;

public class Quotation_Typers extends BaseEntity{
	
	/**
	 * Replaced by a new list on each fromBytes call, so a second call drops earlier entries.
	 */
	public ArrayList<Datas> Data;
	/** The zone types answer: every zone with its big type ("1" to "4"). */
	public Datas[] data;
	
	/**
	 * One item; which fields are set depends on the constructor, and String fields no constructor
	 * sets stay null.
	 */
	public static class Datas {
		/**
		 * Numeric itemType codes; the values skip 4.
		 */
		public static final int ITEM_TYPE_COMMON=0; //现货行情
		public static final int ITEM_TYPE_EXCHANGE=1;
		public static final int ITEM_TYPE_VIRTUAL=2;
		public static final int ITEM_TYPE_OTC=3;
		public static final int ITEM_TYPE_ZIxuan=5;
		public static final int ITEM_TYPE_EXCHANGE2 = 6;
		public static final int ITEM_TYPE_COMPARE = 7;
		public static final int ITEM_TYPE_OPTION = 8;   //期权行情
		public static final int ITEM_TYPE_WAREHOURSE = 9; //仓库库存
		public static final int ITEM_TYPE_JGJC = 10;
		public static final int ITEM_TYPE_INDEX = 11;    //金属指数
		public static final int ITEM_TYPE_STEEL = 12;    //钢材均价
		public static final int ITEM_TYPE_NYJC = 13;    //铜铝等进口比价

		/**
		 * String keys, kept apart from the numeric itemType codes.
		 */
		public static final String FUTURE_LME = "LME";
		public static final String FUTURE_NYJC = "nyjc";//这里的值是指数名的值 
		public static final String FUTURE_jgjc = "jgjc";
		public static final String FUTURE_FSS = "fss";//期货统计
		public static final String FUTURE_FCRV = "fcrv";//月差图
		public static final String FUTURE_ARBI = "arbitrage";//套利

		public String ItemName;
		public String bigtype;
		public int itemType;
		public int ItemID;
		public String ItemCode;
		public boolean IsClassify;
		public String contract_type_name;
		public String contract_list;
		/**
		 * The only field with a non-null default; no constructor here assigns it.
		 */
		public String all_contract_list="";
        public String metal_name ;
		public int sort;
		
		public Datas(String s,int id){
			this.ItemName=s;
			this.ItemID=id;
			this.contract_list="";
			this.contract_type_name="";
		}

		public int getSort() {
			return sort;
		}

		/**
		 * The only constructor that sets ItemCode.
		 */
		public Datas(String ItemName, String ItemCode, int ItemID, int sort, boolean isClassify) {
			this.ItemName = ItemName;
			this.ItemCode = ItemCode;
			this.ItemID = ItemID;
			this.itemType = this.itemType;
			this.IsClassify = isClassify;
			this.contract_list = "";
			this.contract_type_name = "";
			this.sort = sort;
		}

		/**
		 * Leaves IsClassify false and sort 0.
		 */
		public Datas(String ItemName,int ItemID,int itemtype){
			this.ItemName=ItemName;
			this.ItemID=ItemID;
			this.itemType=itemtype;
			this.contract_list="";
			this.contract_type_name="";
		}
		/**
		 * The only constructor that sets metal_name; sort stays 0.
		 */
		public Datas(String ItemName,int ItemID,boolean IsClassify,String contract_type_name,String contract_list,int itemtype,String metal_name){
			this.ItemName=ItemName;
			this.ItemID=ItemID;
			this.IsClassify=IsClassify;
			this.contract_type_name=contract_type_name;
			this.contract_list=contract_list;
			this.itemType=itemtype;
            this.metal_name = metal_name;
		}
		public Datas(String ItemName,int ItemID,boolean IsClassify,String contract_type_name,String contract_list,int itemtype){
			// The int literal 0 picks the sort overload rather than the metal_name one, so
			// metal_name stays null and sort is 0.
			this(ItemName, ItemID, IsClassify, contract_type_name, contract_list, itemtype, 0);
		}
		/**虚拟所报价排序
		 */
		public Datas(String ItemName,int ItemID,boolean IsClassify,String contract_type_name,String contract_list,int itemtype,int sort){
			this.ItemName=ItemName;
			this.ItemID=ItemID;
			this.IsClassify=IsClassify;
			this.contract_type_name=contract_type_name;
			this.contract_list=contract_list;
			this.itemType=itemtype;
			this.sort = sort;
		}

	}
	
	@Override
	public BaseEntity fromBytes(byte[] bytes){ //解析
		// On any parse failure the error is logged and printed, and this is still returned, with
		// Code, Message and Data keeping whatever they held before the failing step.
		try {
			Spot.ItemsResponse listitem = Spot.ItemsResponse.parseFrom(bytes);
			initProtoCodeMsg(listitem.getCodeMsg());
			List<Spot.ItemsResponse.Item> list = listitem.getItemsList();
			this.Data = new ArrayList<Datas>();
			// A response with no items leaves Data as an empty list rather than null.
			if(list != null && list.size() > 0){
				for(Spot.ItemsResponse.Item item : list){
					// The empty metal_name string picks the seven-argument String overload, so
					// metal_name is empty instead of null and sort stays 0; getItemTypeValue gives
					// the enum's numeric value.
					this.Data.add(new Datas(item.getItemName(),item.getItemId(),item.getIsClassify(),item.getContractTypeName(),item.getContractList(),item.getItemTypeValue(),""));
				}
			}
		} catch (Exception e) {
			Logger.errorTagged("protobuf","解析出错");
			e.printStackTrace();
		}
		return this;
	}
	
	@Override
	public void initProtoCodeMsg(Spot.MessageProto codeMsg) { //初始化 Code & Message
		// Code and Message are copied straight from the proto code message.
		Code = codeMsg.getCode();
		Message = codeMsg.getMsg();
	}
}
