/*
 * Report record whose constructor gives every field a default, plus two values derived from
 * attachment_type: a file name stripped of non-word characters with a matching extension, and a
 * short file type. Both getters test for "PDF" before "EXCEL" with a case-sensitive contains, so a
 * type holding both is treated as PDF.
 */
package com.lanlenix.model.information

class Report(
    var id: Int = 0,            //报告ID
    var name: String = "",          //报告名称
    var publication_id: Int = 0,    //期刊id
    var publication_name: String = "",   //期刊名称
    var file_name: String = "",     //报告文件名
    var file_size: String = "",     //报告文件大小
    var excel_name: String = "",    //报告Excel文件名
    var excel_size: String = "",    //报告Excel文件大小
    var cycle: Int = 0,             //周期类型
    var item_id: Int = 0,           //子目录 id
    var item_name: String = "",     //子目录 name
    var item_en_name: String = "",  //子目录 en_name
    var created_time: Long = 0L,   //创建时间
    var updated_time: Long = 0L,   //更新时间
    var admin_email: String = "",  //管理员email
    var status: Int = 0,            //状态
    var self_time: Long = 0L,      //投稿时间
    var self_period: Int = 0,       //投稿期数
    var publication_time: Long = 0L,//期刊发布时间
    var category: Int = 0,          //报告分类
    var attachment_type: String = "",   // 文件类型
    var attachment_content: String = "",// 附件内容
    var cipher_id: String = "",     //密文id
    var pub_link: String = "",      //发布链接
    var file_path: String = "",     //文件路径
    var has_auth: Int = 0           //授权状态
) {

    val fileName: String
        get() {
            // Each branch deletes every character outside the regex \w class, so a name "Iron Ore
            // (2)" with type "PDF" yields "IronOre2.pdf", and an empty name gives just ".pdf".
            if (attachment_type.contains("PDF")) {
                var n = name
                n = n.replace("[^\\w]".toRegex(), "")
                return n + ".pdf"
            } else if (attachment_type.contains("EXCEL")) {
                var n = name
                n = n.replace("[^\\w]".toRegex(), "")
                return "$n.xls"
            } else {
                // Any other type keeps the cleaned name with no extension added.
                var n = name
                n = n.replace("[^\\w]".toRegex(), "")
                return n
            }
        }

    val fileType: String
        get() {
            if (attachment_type.contains("PDF")) {
                return "pdf"
            } else if (attachment_type.contains("EXCEL")) {
                return "xls"
            } else {
                // Falls back to the raw attachment_type, which may be empty.
                return attachment_type
            }
        }
}
