package com.melvavio.quickpad.service;

import com.melvavio.quickpad.dto.EditScrollPane;
import com.melvavio.quickpad.dto.QuickpadDto;
import com.melvavio.quickpad.ui.MatcherFindReplaceFrm;

import javax.swing.JTextPane;

/**
 * 查找替换窗口的事件响应
 */
public class MatcherFindReplaceFrmService {
    /**
     * The editor pane is read once, when this service is constructed, so the QuickpadDto must
     * already hold it by then; findNext takes its search marks from the active scroll pane.
     */
    private JTextPane editTextArea = QuickpadDto.getQuickpadDto().getEditTextArea();

    public void findNext (JTextPane txt,MatcherFindReplaceFrm matcherFindReplaceFrm) {
        EditScrollPane editScrollPane = QuickpadDto.getQuickpadDto().getEditScrollPane();
        //判断是否区分大小写
        /*cbbtndifferentiatecase
        * 获得复选框是否选中
        * */
        if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()!=null) {//区分大小写被选中
            //判断是哪个单选按钮被选中
            if (matcherFindReplaceFrm.rdbtndown.getSelectedObjects()!=null) {//向后查找被选中
                // markfind marks the first search of a run: it searches from the start of the
                // text, then changeMarkfind flips it so later calls continue from choosestart.
                if (editScrollPane.markfind) {
                    editScrollPane.choosestart = txt.getText().indexOf(matcherFindReplaceFrm.txtfindcontent.getText());
                    editScrollPane.changeMarkfind();
                } else {
                    // This skips past the current match. For "ab" found at 4, the next search
                    // starts at 6, so overlapping matches such as the second "aa" in "aaa" are
                    // never found.
                    editScrollPane.choosestart =
                            txt.getText().indexOf(matcherFindReplaceFrm.txtfindcontent.getText(), editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                // When nothing is found choosestart is -1 and this selects (-1, -1+length).
                txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
            } else if (matcherFindReplaceFrm.rdbtnup.getSelectedObjects()!=null){//向上查找被选中，从文本的结尾向开始查找选中之开始的位置
                if (editScrollPane.markfind) {
                    editScrollPane.choosestart = txt.getText().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText());
                    editScrollPane.changeMarkfind();
                } else {
                    // Searching upward starts from choosestart minus the pattern length. For "ab"
                    // at 10 it looks from 8, so a match that overlaps the current one is skipped.
                    editScrollPane.choosestart =
                            txt.getText().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText(), editScrollPane.choosestart - matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                // After an upward search misses, markfind is set again so the next call restarts
                // from the end of the text. The downward branch has no such reset.
                if (editScrollPane.choosestart < 0 && !editScrollPane.markfind) {
                    editScrollPane.changeMarkfind();
                }
            }
        } else if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()==null) {//区分大小写为false,都变化为小写，去寻找，选中
            if (matcherFindReplaceFrm.rdbtndown.getSelectedObjects()!=null) {//向后查找被选中
                if (editScrollPane.markfind) {
                    // Both text and pattern are lower-cased. The indexes are used on the original
                    // text, so this assumes lower-casing keeps the string length.
                    editScrollPane.choosestart = txt.getText().toLowerCase().indexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase());
                    editScrollPane.changeMarkfind();
                } else {
                    editScrollPane.choosestart =
                            txt.getText().toLowerCase().indexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase(), editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
            } else if (matcherFindReplaceFrm.rdbtnup.getSelectedObjects()!=null){//向上查找被选中，从文本的结尾向开始查找选中之开始的位置
                if (editScrollPane.markfind) {
                    editScrollPane.choosestart = txt.getText().toLowerCase().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase());
                    editScrollPane.changeMarkfind();
                } else {
                    editScrollPane.choosestart =
                            txt.getText().toLowerCase().lastIndexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase(), editScrollPane.choosestart - matcherFindReplaceFrm.txtfindcontent.getText().length());
                }
                txt.select(editScrollPane.choosestart, editScrollPane.choosestart + matcherFindReplaceFrm.txtfindcontent.getText().length());
                if (editScrollPane.choosestart < 0 && !editScrollPane.markfind) {
                    editScrollPane.changeMarkfind();
                }
            }
        }
    }

    public void chooseReplace (JTextPane txt,MatcherFindReplaceFrm matcherFindReplaceFrm) {
        //替换的是编辑域中的选中部分
        txt.replaceSelection(matcherFindReplaceFrm.txtreplaceas.getText());
    }

    /**
     * Replaces every match of the find text with the replace text. With case matching it is a
     * single literal String.replace over the whole text.
     */
    public void chooseRepalceAll (JTextPane txt,MatcherFindReplaceFrm matcherFindReplaceFrm) {
        if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()!=null) {//区分大小写被选中
            txt.setText(txt.getText().replace(matcherFindReplaceFrm.txtfindcontent.getText(),matcherFindReplaceFrm.txtreplaceas.getText()));
        } else if (matcherFindReplaceFrm.cbbtndifferentiatecase.getSelectedObjects()==null) {//区分大小写为false,都变化为小写，去寻找，选中
            // Without case matching it repeats find-then-replace until no match is left. Each pass
            // depends on findNext selecting the match that replaceSelection then overwrites.
            while (txt.getText().toLowerCase().indexOf(matcherFindReplaceFrm.txtfindcontent.getText().toLowerCase())!=-1) {
                //查找下一个
                findNext(txt,matcherFindReplaceFrm);
                //替换
                chooseReplace(txt,matcherFindReplaceFrm);
            }
        }
    }

}
